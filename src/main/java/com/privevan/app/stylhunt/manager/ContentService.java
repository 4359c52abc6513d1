/*
 * Runs a background poll that refreshes the chat inbox every three seconds. The constructor
 * installs a new MessageListAdapter in MessageInboxAdapterManager. onHandleIntent starts an
 * account lookup for this device, then a thread that posts an empty message to a main-looper
 * Handler every three seconds. The Handler fetches the inbox heads for account_id. Each successful
 * response is stored in MessageHeadListManager, and the shared adapter is told that its data
 * changed.
 */
package com.privevan.app.stylhunt.manager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.privevan.app.stylhunt.adapter.MessageListAdapter;
import com.privevan.app.stylhunt.dao.AccountCollectionDao;
import com.privevan.app.stylhunt.dao.ChatHeadCollectionDao;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentService extends IntentService {
    private Context mContext;
    /**
     * Set by the account lookup's response and read by the Handler; stays null until a lookup
     * succeeds.
     */
    private Integer account_id;
    private static Thread poller;


    public ContentService(){
        super("ContentService");
        mContext = Contextor.getInstance().getContext();
        // Each construction replaces the adapter held in MessageInboxAdapterManager, even when a
        // poll is already running and the intent is then ignored.
        MessageListAdapter messageListAdapter = new MessageListAdapter();
        MessageInboxAdapterManager.getInstance().setMessageListAdapter(messageListAdapter);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // One poll per process: a later start leaves the running one as it is.
        if (poller != null) return;
        // The account lookup is asynchronous, so polls are skipped while account_id is still null.
        checkAccountDataFirst();

        Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (account_id != null) loadData(account_id);
            }
        };

        // Polls the inbox every three seconds through the main looper
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    // Never stops; the thread outlives onHandleIntent and keeps polling until the
                    // process ends, so only the first start makes it.
                    while (true){

                        try{
                            Thread.sleep(3000);
                        } catch (InterruptedException ie){
                            ie.printStackTrace();
                        }

                        // The message goes to the main looper, so the Handler's loadData call runs
                        // on the main thread.
                        handler.sendEmptyMessage(0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        poller = new Thread(runnable);
        poller.start();
    }

    /**
     * Fetches the inbox heads for userId; a failure is ignored, and the next tick tries again.
     */
    private void loadData(Integer userId) {

        Log.wtf("UserId", String.valueOf(userId));

        HTTPEngineListener<ChatHeadCollectionDao> httpEngineListener = new HTTPEngineListener<ChatHeadCollectionDao>() {
            @Override
            public void onResponse(ChatHeadCollectionDao data, String rawData) {
              Log.wtf("---------------->Raw Data Head in Service",rawData);

                try{
                    if (data.isSuccess()){
                        MessageHeadListManager.getInstance().setData(data);
                        // Exceptions from storing the data or notifying the adapter are caught and
                        // printed rather than thrown out of the callback.
                        MessageInboxAdapterManager.getInstance().getMessageListAdapter().notifyDataSetChanged();
                    }
                }catch(Exception e){
                    try{
                        e.printStackTrace();
                    }catch (Exception s){
                        s.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(ChatHeadCollectionDao data, String rawData, HTTPEngineException error) {

            }
        };

        HTTPManager.getInstance().loadMessageHeadInbox(userId, httpEngineListener);
    }



    /**
     * Reads success and data from the raw JSON text rather than the parsed object; on success, the
     * first entry's account_id is stored in the field and saved through AccountManager.
     */
    private void checkAccountDataFirst(){
        String device_id = StringUtil.getDeviceId(mContext);
        HTTPEngineListener<AccountCollectionDao> httpEngineListener = new HTTPEngineListener<AccountCollectionDao>() {

            @Override
            public void onResponse(AccountCollectionDao data, String rawData) {
               try{
                   JSONObject reader = new JSONObject(rawData);
                   Boolean jSuccess = reader.getBoolean("success");
                   JSONArray jsonDataArray = reader.getJSONArray("data");

                   Log.wtf("----------Success",jSuccess.toString());

                   // If success is true but the data array is empty, getJSONObject(0) throws
                   // JSONException, as does any missing key. The exception is caught, account_id
                   // stays null, and no retry is made.
                   if(jSuccess){
                       JSONObject jData = jsonDataArray.getJSONObject(0);
                       account_id = jData.getInt("account_id");
                       AccountManager.getInstance().setAppUserId(account_id);
                   }

                }catch(JSONException e){
                   e.printStackTrace();
               }
            }

            @Override
            public void onFailure(AccountCollectionDao data, String rawData, HTTPEngineException error) {
                // Asked again three seconds on, until the lookup gets through.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAccountDataFirst();
                    }
                }, 3000);
            }
        };
        HTTPManager.getInstance().loadAccountFirst(device_id, httpEngineListener);
    }
}
