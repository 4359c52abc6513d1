/*
 * Fetches a user's chat threads from the server into a list that can be refreshed by pulling. When
 * there is nothing to show, it displays a blank-inbox layout whose button leads to the product
 * screen. initInstances builds the list, shows a full-screen spinner and starts the first request.
 * The listener's onResponse rebuilds the shared message list in place and picks the list or the
 * blank layout, while onFailure only stops the spinners. The pending request lives in call so
 * onStop and onDestroy can cancel it, and onStart repeats the first load if a stop cancelled it
 * while the spinner was still up.
 */
package com.privevan.app.stylhunt.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.adapter.MessageListRecycleAdapter;
import com.privevan.app.stylhunt.dao.ChatHeadCollectionDao;
import com.privevan.app.stylhunt.dao.ChatHeadDao;
import com.privevan.app.stylhunt.manager.EndlessRecyclerOnScrollListener;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.InboxMessage;
import com.privevan.app.stylhunt.view.CustomProgressDialog;
import com.privevan.app.stylhunt.view.LayoutInboxBlank;
import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.List;

public class MessageInboxFragment extends Fragment implements View.OnClickListener{
    private RecyclerView.Adapter messageListAdapter;
    private RecyclerView mInboxListRecycleView;

    private SwipeRefreshLayout swipeInboxRefreshLayout;

    private Gson gson;

    private Integer userIndex;

    /**
     * Backing list for the adapter. onResponse edits it in place, so it must stay the same
     * instance the adapter was given.
     */
    private List<InboxMessage> mInboxMessage = new ArrayList<InboxMessage>();

    private CustomProgressDialog progress;

    private AppEventsLogger logger;

    /**
     * Latest request, replaced on every loadData, so cancelling it reaches only the most recent
     * load. It is set during onCreateView, which runs before onStart reads it.
     */
    private Call call;

    private LayoutInboxBlank layoutInboxBlank;

    private EndlessRecyclerOnScrollListener inboxEndless;

    ChatHeadCollectionDao gdata;

    /**
     * initInstances reads the id back with 0 as the default when the key is absent.
     */
    public static MessageInboxFragment newInstance(Integer userID) {
        MessageInboxFragment fragment = new MessageInboxFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gson parses dates with a literal T between date and time and an RFC 822 zone offset such as
     * +0700 after the seconds.
     */
    public MessageInboxFragment() {
        this.gson = new GsonBuilder().
                setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").
                create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_inbox_recycle, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // The fragment survives configuration changes, but each new view still runs this method
        // and starts another load with another spinner.
        setRetainInstance(true);

        layoutInboxBlank = (LayoutInboxBlank) rootView.findViewById(R.id.layoutInboxBlank);
        userIndex = getArguments().getInt("userId", 0);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        mInboxListRecycleView = (RecyclerView) rootView.findViewById(R.id.listInboxRecycleView);
        mInboxListRecycleView.setHasFixedSize(false);
        mInboxListRecycleView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the user id and the shared list. Only onResponse changes the list,
        // pairing each clear or add with a notify call.
        messageListAdapter = new MessageListRecycleAdapter(getActivity(), mInboxMessage, userIndex);
        mInboxListRecycleView.setAdapter(messageListAdapter);
        mInboxListRecycleView.setLayoutManager(llm);
        swipeInboxRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeInboxRefreshLayout);

        // A pull reloads without the full-screen spinner; onResponse or onFailure turns the
        // refresh indicator off.
        swipeInboxRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(userIndex);
            }
        });

        // The spinner goes up before the request, so onStart can spot an unfinished first load by
        // the dialog still showing.
        progressOn();
        loadData(userIndex);

        layoutInboxBlank.getBtnGoProduct().setOnClickListener(this);
    }

    private void progressOn() {
        progress = new CustomProgressDialog(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Window features must be requested before the dialog's content is set, which happens on
        // show. The flags and match-parent layout make the spinner cover the whole screen.
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progress.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        progress.show();
    }

    /**
     * Starts one asynchronous request for the user's chat heads and keeps it in call. The listener
     * touches the views built in initInstances, so this must not run before them.
     */
    private void loadData(Integer userId) {
        Log.wtf("UserId",userId.toString());

        HTTPEngineListener<ChatHeadCollectionDao> httpEngineListener = new HTTPEngineListener<ChatHeadCollectionDao>() {

            @Override
            public void onResponse(ChatHeadCollectionDao data, String rawData) {
                Log.wtf("---------------->Raw Data Head", rawData);

                // The refresh indicator stops before any parsing, so it ends even if the code
                // below throws.
                swipeInboxRefreshLayout.setRefreshing(false);

                try {
                    if (data.isSuccess()) {
                        // Old rows are announced as removed before the clear, then each new row is
                        // announced at its own index. With 5 old and 3 new threads, the adapter
                        // sees removal of 0–4 and insertions at 0, 1 and 2.
                        messageListAdapter.notifyItemRangeRemoved(0, mInboxMessage.size());
                        mInboxMessage.clear();

                        ChatHeadDao[] childData = data.getData();

                        for (int x = 0; x < childData.length; x++) {
                            mInboxMessage.add(new InboxMessage.Builder()
                                    .adminId(childData[x].getAdmin_id())
                                    .chatHeadId(childData[x].getChat_head_id())
                                    .countUnread(childData[x].getCount_unread())
                                    .createDate(childData[x].getCreate_date())
                                    .isAdminRead(childData[x].getIs_admin_read())
                                    .isRead(childData[x].getIs_read())
                                    .lastChat(childData[x].getLast_chat())
                                    .lastFlag(childData[x].getLast_flag())
                                    .productId(childData[x].getProduct_id())
                                    .updateDate(childData[x].getUpdate_date())
                                    .urlPic(childData[x].getUrl_pic())
                                    .userId(childData[x].getUser_id())
                                    .build()
                            );
                            messageListAdapter.notifyItemInserted(mInboxMessage.size() - 1);
                        }
                        // Zero threads, like an unsuccessful reply, hides the list and its swipe
                        // container and shows only the blank layout.
                        if (mInboxMessage.size() <= 0) {
                            mInboxListRecycleView.setVisibility(View.GONE);
                            swipeInboxRefreshLayout.setVisibility(View.GONE);
                            layoutInboxBlank.setVisibility(View.VISIBLE);
                        } else {
                            mInboxListRecycleView.setVisibility(View.VISIBLE);
                            swipeInboxRefreshLayout.setVisibility(View.VISIBLE);
                            layoutInboxBlank.setVisibility(View.GONE);
                        }

                    } else {
                        mInboxListRecycleView.setVisibility(View.GONE);
                        swipeInboxRefreshLayout.setVisibility(View.GONE);
                        layoutInboxBlank.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any exception while reading the reply, such as a null data object or array,
                    // is only printed. The views keep whatever state they had reached.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        Log.w("Exception", e1.fillInStackTrace());
                    }
                }

                // Placed after the try so the full-screen spinner closes on every response,
                // whether or not the reply was read.
                if (progress != null) {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(ChatHeadCollectionDao data, String rawData, HTTPEngineException error) {
                swipeInboxRefreshLayout.setRefreshing(false);
                if (progress != null) {
                    progress.dismiss();
                }
            }
        };

        call = HTTPManager.getInstance().loadMessageHeadInbox(userId, httpEngineListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A first load that onStop cancelled, its spinner still up, is made again.
        if (call.isCanceled() && progress.isShowing()) loadData(userIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get tracker.
        Tracker t = ((MainApplication) getActivity().getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("com.privevan.app.stylhunt.fragment.MessageInboxFragment");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending load when the fragment stops. onStart restarts it only when the
        // first load was interrupted.
        call.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        // Only the blank layout's button is handled, matched by view identity.
        if (v==layoutInboxBlank.getBtnGoProduct()) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // Asks MainActivity for index 0 via "IndexfromFev". The resolveActivity check launches
            // nothing if no activity matches the intent.
            intent.putExtra("IndexfromFev",0);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }

}
