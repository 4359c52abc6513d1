/*
 * Runs a customer support chat screen over HTTP calls and a socket.io connection. On creation it
 * connects the socket, listens for "sendmessage", shows a spinner and looks up the account by
 * device id. After a successful lookup, typeId "H" loads the history of chat head someId. Type "P"
 * (product) or "S" (supplier) first asks the server to save a starting chat, then switches someId
 * to the returned head id and typeId to "H". Rows go into mMessages, which MessageAdapter renders;
 * text and images are saved over HTTP and then announced with "sendtoAdmin", and a matching
 * incoming "sendmessage" reloads the newest rows and marks them read. someId and typeId are
 * mirrored into the SomeForChatManager singleton so onResume can take them back.
 */
package com.privevan.app.stylhunt.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.LoginActivity;
import com.privevan.app.stylhunt.adapter.MessageAdapter;
import com.privevan.app.stylhunt.bus.ActivityResultBus;
import com.privevan.app.stylhunt.bus.ActivityResultEvent;
import com.privevan.app.stylhunt.dao.AccountCollectionDao;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.dao.ChatDetailCollectionDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.LogManager;
import com.privevan.app.stylhunt.manager.SomeForChatManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.Message;
import com.privevan.app.stylhunt.utils.StringUtil;
import com.privevan.app.stylhunt.utils.Utility;
import com.squareup.okhttp.Call;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.services.network.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that constructs the fragment; the first-load callbacks use
     * it to post an admin row 1500 ms late.
     */
    final Handler handler = new Handler();
    private ImageButton maAttach_button;
    /**
     * Holds "Take Photo" or "From Library", set in selectImage before the permission check, so
     * onRequestPermissionsResult can repeat the same action after a grant.
     */
    private String userChoosenTask;
    /**
     * Request codes are matched in onActivityResult, whether the result comes directly or through
     * ActivityResultBus.
     */
    private static final int REQUEST_LOGIN = 0;
    private static final int REQUEST_CAMERA = 8;
    private static final int SELECT_FILE = 9;
    /**
     * Milliseconds of keyboard silence after which onTypingTimeout emits "stop typing".
     */
    private static final int TYPING_TIMER_LENGTH = 600;
    private RecyclerView.Adapter mAdapter;
    private EditText mInputMessageView;
    private RecyclerView mMessagesView;
    private List<Message> mMessages = new ArrayList<Message>();
    private boolean mTyping = false;
    private Handler mTypingHandler = new Handler();
    /**
     * Starts as the id passed in, whose meaning follows typeId (head, product or supplier), and
     * becomes the chat head id once a first-load succeeds.
     */
    private Integer someId;
    /**
     * Last head id handed to saveMessage, loadLastMessage or setReadMessage; the save listener
     * reads it when it emits "sendtoAdmin".
     */
    private Integer headId;
    /**
     * "H", "P" or "S" select the loader in checkAccountData; any other value loads like "H".
     */
    private String typeId;
    private String f_enter;
    private Integer cate_id;
    private Integer account_id;
    private AppEventsLogger logger;
    private Uri imageUri;
    /**
     * Trimmed text of the latest send attempt; loadLastMessage also checks it to decide whether to
     * refocus the input.
     */
    private String message;
    private String mUsername;
    private Socket mSocket;
    private String android_id;
    private String device_id;
    /**
     * Payload of "sendNameFromApp", built after the account lookup succeeds.
     */
    private JSONObject dataGrobal;
    private JSONObject globaldatasend;
    private Button sendButton;
    private ProgressDialog progress;
    /**
     * Each HTTP request overwrites this, so onDestroy cancels only the most recent one.
     */
    private Call call;
    /**
     * Refreshed from getActivity() whenever that is non-null, and otherwise keeps the last
     * activity seen; callbacks use it for dialogs, toasts, finish() and runOnUiThread.
     */
    private Activity myActivity;
    /**
     * Registered on the Otto bus in onStart and unregistered in onStop, so bus results only arrive
     * while the fragment is started.
     */
    private Object mActivityResultSubscriber;
    /**
     * Upload dialog; upload success, the failure alert's button or loadLastMessage close it.
     */
    ProgressDialog ringProgressDialog;

    public ChatFragment(){
        try {
            // A malformed server address surfaces as a RuntimeException when the fragment is
            // constructed.
            mSocket = IO.socket(StringUtil.getNodeserver());
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }

        // The anonymous subscriber forwards each bus event into this fragment's own
        // onActivityResult, so bus results and direct results reach the same request-code switch.
        mActivityResultSubscriber = new Object() {
            @Subscribe
            public void onActivityResultReceived(ActivityResultEvent event) {
                int requestCode = event.getRequestCode();
                int resultCode = event.getResultCode();
                Log.wtf("UPLOAD SECTION", "GO TO ActivityResult First");
                Intent data = event.getData();
                onActivityResult(requestCode, resultCode, data);
            }
        };

    }

    /**
     * This overload leaves cate_id out of the bundle, so initInstances reads it as 0.
     */
    public static ChatFragment newInstance(Integer someIndex,String typeId,String f_enter) {
        // someIndex is stored under "someId", and f_enter under the key "fragment".
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("someId",someIndex);
        args.putString("typeId",typeId);
        args.putString("fragment",f_enter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * cate_id is later passed to both first-save requests; a null someId or cate_id throws
     * NullPointerException when unboxed by putInt.
     */
    public static ChatFragment newInstance(Integer someId,String typeId,String f_enter,Integer cate_id) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("someId",someId);
        args.putString("typeId",typeId);
        args.putString("fragment",f_enter);
        args.putInt("cate_id",cate_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter wraps the mMessages list itself, so the add methods append to the list and
        // then only notify the adapter of the new position.
        mAdapter = new MessageAdapter(getActivity(), mMessages);
        myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Restores the camera target uri so onCaptureImageResult can still read the photo after
        // the fragment is recreated.
        if (savedInstanceState != null) imageUri = savedInstanceState.getParcelable("imageUri");

        // The socket connects and the "sendmessage" listener is in place before the account lookup
        // starts; startSignIn also clears mUsername, so no typing events go out until the lookup
        // names the user.
        setSocket();
        setMessage();
        startSignIn();
        if(getActivity() != null) {
            myActivity = getActivity();
        }

        // The spinner stays up until one of the detail loaders dismisses it, or chatNotLoaded
        // when the account check or a loader fails.
        progress = new ProgressDialog(myActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
    }

    private void setSocket(){
        // setSocket runs again in onResume, so "connect_error" and "connect_timeout" can be added
        // more than once across a pause and resume; onDestroy takes them off with "sendmessage".
        mSocket.connect();
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout",onConnectError);
    }

    private void setMessage(){
        // Incoming "sendmessage" events carry a JSON "headid"; onNewMessage reloads only when it
        // equals someId.
        mSocket.on("sendmessage", onNewMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_chat, container, false);
        initInstances(rootView);

        return rootView;
    }


    private void initInstances(View rootView) {
        // A retained instance keeps its fields, including mMessages, the ids and the socket,
        // across configuration changes instead of being rebuilt.
        setRetainInstance(true);
        if(getActivity() != null) {
            myActivity = getActivity();
        }

        // Missing int arguments read as 0; a missing typeId reads as null, and a null typeId makes
        // the switch in checkAccountData throw.
        someId = getArguments().getInt("someId", 0);
        typeId = getArguments().getString("typeId");
        f_enter = getArguments().getString("fragment");
        cate_id = getArguments().getInt("cate_id",0);
        Log.wtf("fragmentEnter", "chatFragment " + cate_id + " ," + f_enter + " ," + StringUtil.getAppVersion(getContext()));

        // onResume reads these back and only adopts a non-zero id or a non-empty type.
        SomeForChatManager.getInstance().setSomeIdprivate(someId);
        SomeForChatManager.getInstance().setSometypeIDprivate(typeId);

        mMessagesView = (RecyclerView) rootView.findViewById(R.id.messages);
        mInputMessageView = (EditText) rootView.findViewById(R.id.message_input);
        sendButton = (Button) rootView.findViewById(R.id.send_button);
        maAttach_button = (ImageButton) rootView.findViewById(R.id.attach_button);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myActivity);
        mLayoutManager.setReverseLayout(false);
        // Stacking from the end keeps a short conversation pinned to the bottom of the list, next
        // to the input.
        mLayoutManager.setStackFromEnd(true);

        mMessagesView.setLayoutManager(mLayoutManager);
        mMessagesView.setAdapter(mAdapter);

        mInputMessageView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // Returning true consumes the done or enter action, so the keyboard key neither
                // sends nor moves focus; sending happens only through the send button.
                if (id == R.id.done || id == EditorInfo.IME_NULL) {
                    return true;
                }
                return false;
            }
        });

        mInputMessageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing events need a username, which is set only after a successful account
                // lookup, and a connected socket.
                if (null == mUsername) return;
                if (!mSocket.connected()) return;

                // "typing" goes out once per burst of keystrokes; mTyping stays true until the
                // timeout or a send resets it.
                if (!mTyping) {
                    mTyping = true;
                    JSONObject data = new JSONObject();
                    try {
                        data.put("name", mUsername);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mSocket.emit("typing", data);
                }

                // Each keystroke pushes the timeout back; with keystrokes at 0, 300 and 500 ms,
                // "stop typing" fires at 1100 ms (500 + 600).
                mTypingHandler.removeCallbacks(onTypingTimeout);
                mTypingHandler.postDelayed(onTypingTimeout, TYPING_TIMER_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton.setOnClickListener(this);
        maAttach_button.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The action retried is the one stored in userChoosenTask by selectImage.
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // A denied or empty result does nothing, so the user has to pick the action again
                // from the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo")) {
                        cameraIntent();
                    }
                    else if (userChoosenTask.equals("From Library")) {
                        galleryIntent();
                    }
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
    }

    public Bitmap ResizeBitmap(Bitmap realphoto) {
        // We need to resize the bitmap
        float newWidth = (float) (realphoto.getWidth() * 0.45);
        float newHeight = (float) (realphoto.getHeight() * 0.45);

        // Create a new bitmap image
        Bitmap background = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);

        // Source imge demensions
        float photoWidth = realphoto.getWidth();
        float photoHeight = realphoto.getHeight();

        Canvas canvas = new Canvas(background);

        // Scalling factor for the new image
        float scaleFactor = newWidth/photoWidth;

        float originX = 0f;
        // With one scale factor for both axes, the scaled height equals newHeight up to
        // truncation, so originY is 0 or a fraction of a pixel; e.g. 3000 * 0.45 = 1350 gives
        // (1350 - 1350) / 2 = 0.
        float originY = (newHeight - (photoHeight*scaleFactor))/2;

        // Transformation matrx
        Matrix transformation = new Matrix();
        transformation.postTranslate(originX, originY);
        // preScale after postTranslate gives the matrix translate x scale, so each point is scaled
        // first and then shifted by the origin, whatever the call order.
        transformation.preScale(scaleFactor, scaleFactor);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(realphoto, transformation, paint);

        return background;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no known activity are ignored.
        if (null != myActivity && Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    // A login that returns OK runs the account lookup again, which then loads the
                    // chat as on first open.
                    checkAccountData();
                    break;
                case REQUEST_CAMERA:
                    onCaptureImageResult(data);
                    break;
                case SELECT_FILE:
                    onSelectFromGalleryResult(data);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // IO.socket hands every chat screen the same socket, so this screen's listeners leave it.
        mSocket.off("sendmessage", onNewMessage);
        mSocket.off("connect_error", onConnectError);
        mSocket.off("connect_timeout", onConnectError);
        SomeForChatManager.getInstance().clear();
        call.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; registering twice without that would make Otto
        // throw.
        ActivityResultBus.getInstance().register(mActivityResultSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // leave() disconnected the socket in onStop, so resuming connects it again before typing
        // or sending can use it.
        setSocket();
        // leave() cleared the name on stop; a signed-in chat takes it back for its typing events.
        if (account_id != null) mUsername = "Customers " + device_id;

        // After a first-load, the singleton holds the head id and "H", so a resumed screen keeps
        // talking to the head and not to the product or supplier.
        if(SomeForChatManager.getInstance().getSomeIdprivate() != 0 ){
            someId = SomeForChatManager.getInstance().getSomeIdprivate();
        }
        if(!SomeForChatManager.getInstance().getSometypeIDprivate().equals("")) {
            typeId = SomeForChatManager.getInstance().getSometypeIDprivate();
        }

        // The screen name joins typeId and someId; typeId "H" with someId 42 gives
        // ".../H/someID=42".
        MainApplication application = (MainApplication) getActivity().getApplication();
        Tracker t = application.getTracker(MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName("com.privevan.app.stylhunt.fragment.MessageFragment /" + typeId + "/someID=" + someId);
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityResultBus.getInstance().unregister(mActivityResultSubscriber);
        // Disconnecting here stops socket events while the screen is hidden; onResume reconnects.
        leave();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera result that comes back after the process was killed.
        outState.putParcelable("imageUri", imageUri);
    }

    // Message view types: 0 user text, 4 admin text, 3 user image, 5 admin image
    private void addMessage(String username, String message, String rowFlag) {
        Log.wtf("role",rowFlag);
        // Only "u" and "a" add a row; every caller passes one of those literals.
        if(rowFlag.equals("u")) {
            mMessages.add(new Message.Builder(Message.TYPE_USER_MESSAGE)
                    .username(username).message(message).flagRow(rowFlag).build());
        }else if(rowFlag.equals("a")){
            mMessages.add(new Message.Builder(Message.TYPE_ADMIN_MESSAGE)
                    .username(username).message(message).flagRow(rowFlag).build());
        }
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
    }

    /**
     * Same as the three-argument form, except that admin rows also carry pathadminpic as their
     * avatar; user rows ignore it.
     */
    private void addMessage(String username, String message, String rowFlag, String pathadminpic) {
        Log.wtf("role",rowFlag);
        if(rowFlag.equals("u")) {
            mMessages.add(new Message.Builder(Message.TYPE_USER_MESSAGE)
                    .username(username).message(message).flagRow(rowFlag).build());
        }else if(rowFlag.equals("a")){
            mMessages.add(new Message.Builder(Message.TYPE_ADMIN_MESSAGE)
                    .username(username).message(message).flagRow(rowFlag).adminimage(pathadminpic).build());
        }
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
    }

    /**
     * image is the server path from chat_detail_path, and the row type follows rowFlag as in
     * addMessage.
     */
    private void addImage(String username, String image, String rowFlag){
        Log.wtf("role",rowFlag);
        if(rowFlag.equals("u")) {
            mMessages.add(new Message.Builder(Message.TYPE_USER_IMAGE)
                    .username(username).imagemessage(image).flagRow(rowFlag).build());
        }else if(rowFlag.equals("a")){
            mMessages.add(new Message.Builder(Message.TYPE_ADMIN_IMAGE)
                    .username(username).imagemessage(image).flagRow(rowFlag).build());
        }
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
    }

    private void attemptSend() {
        // After a first-load, someId is the chat head id, so text always goes to a head.
        saveMessage(someId);
    }

    private void startSignIn() {
        // Clearing the name first keeps typing events off until checkAccountData sets it again on
        // success.
        mUsername = null;
        checkAccountData();
    }

    private void leave() {
        mUsername = null;
        mSocket.disconnect();
    }

    /**
     * Looks up the account by device id; on success the chat history is loaded according to
     * typeId, on an unknown device the login screen is opened and this check runs again on
     * REQUEST_LOGIN, and a failed lookup closes the screen.
     */
    private void checkAccountData(){

        if(getActivity() != null) {
            myActivity = getActivity();
        }
        // The device id is both the lookup key and part of the username "Customers <device_id>".
        device_id = StringUtil.getDeviceId(myActivity);
        HTTPEngineListener<AccountCollectionDao> httpEngineListener = new HTTPEngineListener<AccountCollectionDao>() {
            @Override
            public void onResponse(AccountCollectionDao data, String rawData) {
                if(data.isSuccess()){

                    // The account id comes from the first element of the response data and is
                    // later sent with the first-save requests.
                    account_id = data.getData()[0].getAccount_id();
                    mUsername = "Customers " + device_id;
                    dataGrobal = new JSONObject();
                    try {
                        dataGrobal.put("android_id",android_id);
                        dataGrobal.put("device_id",device_id);
                        dataGrobal.put("name",mUsername);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (typeId){
                        case "H" :
                            getDetail();
                            break;
                        case "P" :
                            Log.wtf("ProductID", someId.toString());
                            saveFirstAndGetDetail();
                            break;
                        case "S" :
                            Log.wtf("SupplierID", someId.toString());
                            saveFirstAndGetDetailSupplierID();
                            break;
                        default:
                            getDetail();
                            break;
                    }

                    // The name is emitted right after the loader request starts, not after it
                    // answers, so the server gets it whatever the loader returns.
                    mSocket.emit("sendNameFromApp", dataGrobal);
                    Log.wtf("Let Socket", "GoGoGo Detail" + dataGrobal.toString());

                }else{
                    Intent intent = new Intent(myActivity, LoginActivity.class);
                    // On an unknown device the spinner stays up while the login screen is open; a
                    // login that returns OK reruns this lookup through REQUEST_LOGIN.
                    startActivityForResult(intent, REQUEST_LOGIN);
                }
            }

            @Override
            public void onFailure(AccountCollectionDao data, String rawData, HTTPEngineException error) {
                // Without the account no chat starts, and a product or supplier id is no head to
                // send to, so the screen closes; opening it again looks the account up again.
                chatNotLoaded();
                myActivity.finish();
            }
        };

        call = HTTPManager.getInstance().loadAccount(device_id,httpEngineListener);
    }

    /* The chat did not load: the spinner goes and the user is told */
    private void chatNotLoaded(){
        progress.dismiss();
        Toast.makeText(myActivity, "โหลดแชทไม่สำเร็จ", Toast.LENGTH_SHORT).show();
    }

    /* getdetail and load for hstore */

    private void getDetail(){

        // Loads the whole history of chat head someId and adds rows in the order the server
        // returns them.
        HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener = new HTTPEngineListener<ChatDetailCollectionDao>() {
            @Override
            public void onResponse(ChatDetailCollectionDao data, String rawData) {
                if(data.isSuccess()){
                    for(int i = 0; i < data.getData().length;i++) {
                        Log.wtf("Get Data", data.getData()[i].getFlag_type());
                        // flag_type "t" is text and "i" is an image, and other types add nothing;
                        // flag_by "u" is the user, and anything else becomes an admin row with the
                        // name prefixed "Admin ".
                        if (data.getData()[i].getFlag_type().equals("t")) {
                            if (data.getData()[i].getFlag_by().equals("u")) {
                                addMessage(data.getData()[i].getUsername(), data.getData()[i].getChat_detail_text(), "u");
                            } else {
                                addMessage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_text(), "a",data.getData()[i].getAdmin_Img());
                            }
                        } else if (data.getData()[i].getFlag_type().equals("i")) {
                            if (data.getData()[i].getFlag_by().equals("u")) {
                                addImage(data.getData()[i].getUsername(), data.getData()[i].getChat_detail_path(),"u");
                            } else {
                                addImage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_path(), "a");
                            }
                        }
                    }
                }

                // These run on any response, successful or not: the head id and "H" go to the
                // singleton, the spinner closes and the head is marked read.
                SomeForChatManager.getInstance().setSomeIdprivate(someId);
                SomeForChatManager.getInstance().setSometypeIDprivate("H");
                progress.dismiss();
                setReadMessage(someId);

            }

            @Override
            public void onFailure(ChatDetailCollectionDao data, String rawData, HTTPEngineException error) {
                chatNotLoaded();
            }
        };

        call = HTTPManager.getInstance().loadMessageDetailInbox(someId,httpEngineListener);
    }

    /* Save first for product to detail */
    private void saveFirstAndGetDetail(){
        // Sends the account, the product id, the entry screen, the category and the app version; a
        // successful reply lists the head's rows, each carrying chat_head_id.
        HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener = new HTTPEngineListener<ChatDetailCollectionDao>() {
            @Override
            public void onResponse(ChatDetailCollectionDao data, String rawData) {
                if(data.isSuccess() ){
                    //body Message
                    for(int i = 0 ;i < data.getData().length;i++){
                        if (data.getData()[i].getFlag_type().equals("t")) {
                            if(data.getData()[i].getFlag_by().equals("u")){
                                addMessage(data.getData()[i].getUsername(),data.getData()[i].getChat_detail_text() ,"u");
                            }else {
                                // With exactly two rows, an admin text at index 1 is added 1500 ms
                                // later; e.g. [user text, admin text] shows the user row now and
                                // the admin reply after 1.5 s, while any other count adds every
                                // row at once.
                                if(data.getData().length == 2 && i > 0){
                                    // The Runnable needs an effectively final copy of the loop
                                    // index.
                                    int numRunable = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            addMessage("Admin " + data.getData()[numRunable].getAdminname(), data.getData()[numRunable].getChat_detail_text(), "a", data.getData()[numRunable].getAdmin_Img());
                                        }
                                    }, 1500);
                                }else {

                                    addMessage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_text(), "a",data.getData()[i].getAdmin_Img());
                                }
                            }
                        } else if (data.getData()[i].getFlag_type().equals("i")) {
                            if (data.getData()[i].getFlag_by().equals("u")) {
                                addImage(data.getData()[i].getUsername(), data.getData()[i].getChat_detail_path(), "u");
                            } else {
                                addImage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_path(), "a");
                            }
                        }
                        // Sits inside the loop, so the first row closes the spinner and later
                        // calls find it already dismissed.
                        progress.dismiss();
                    }
                    // From here on someId and typeId refer to the head, so sends, uploads and the
                    // socket's headid match all use the head id.
                    someId = data.getData()[0].getChat_head_id();
                    SomeForChatManager.getInstance().setSomeIdprivate(someId);
                    typeId = "H";
                    SomeForChatManager.getInstance().setSometypeIDprivate(typeId);
                    setReadMessage(data.getData()[0].getChat_head_id());
                }else{
                    // No head was made, so someId is still no head id: the screen closes.
                    chatNotLoaded();
                    myActivity.finish();
                }

            }

            @Override
            public void onFailure(ChatDetailCollectionDao data, String rawData, HTTPEngineException error) {
                chatNotLoaded();
                myActivity.finish();
            }
        };

        call = HTTPManager.getInstance().savefirstItemChat(account_id,someId,f_enter,cate_id,StringUtil.getAppVersion(getContext()),httpEngineListener);
    }

    private void saveFirstAndGetDetailSupplierID(){
        // Same flow as saveFirstAndGetDetail, but it posts a supplier id through
        // savefirstItemChatSupp; on success someId likewise becomes the returned head id.
        HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener = new HTTPEngineListener<ChatDetailCollectionDao>() {
            @Override
            public void onResponse(ChatDetailCollectionDao data, String rawData) {
                if(data.isSuccess() ){
                    //body Message
                    for(int i = 0 ;i < data.getData().length;i++){
                        if (data.getData()[i].getFlag_type().equals("t")) {
                            if(data.getData()[i].getFlag_by().equals("u")){
                                addMessage(data.getData()[i].getUsername(),data.getData()[i].getChat_detail_text() ,"u");
                            }else {
                                // Same two-row rule as the product flow: an admin text at index 1
                                // appears after 1500 ms.
                                if(data.getData().length == 2 && i > 0){
                                    int numRunable = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            addMessage("Admin " + data.getData()[numRunable].getAdminname(), data.getData()[numRunable].getChat_detail_text(), "a", data.getData()[numRunable].getAdmin_Img());
                                        }
                                    }, 1500);
                                }else {

                                    addMessage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_text(), "a",data.getData()[i].getAdmin_Img());
                                }
                            }
                        } else if (data.getData()[i].getFlag_type().equals("i")) {
                            if (data.getData()[i].getFlag_by().equals("u")) {
                                addImage(data.getData()[i].getUsername(), data.getData()[i].getChat_detail_path(), "u");
                            } else {
                                addImage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_path(), "a");
                            }
                        }
                        progress.dismiss();
                    }
                    // Switches to the head id and type "H" exactly as the product flow does.
                    someId = data.getData()[0].getChat_head_id();
                    SomeForChatManager.getInstance().setSomeIdprivate(someId);
                    typeId = "H";
                    SomeForChatManager.getInstance().setSometypeIDprivate(typeId);
                    setReadMessage(data.getData()[0].getChat_head_id());
                }else{
                    // No head was made, so someId is still no head id: the screen closes.
                    chatNotLoaded();
                    myActivity.finish();
                }

            }

            @Override
            public void onFailure(ChatDetailCollectionDao data, String rawData, HTTPEngineException error) {
                chatNotLoaded();
                myActivity.finish();
            }
        };

        call = HTTPManager.getInstance().savefirstItemChatSupp(account_id,someId,f_enter,cate_id,StringUtil.getAppVersion(getContext()),httpEngineListener);
    }

    private void scrollToBottom() {
        // Runs after every added row, so the newest row is always visible.
        mMessagesView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    private void saveMessage(Integer someId){

        Log.wtf("someID from chat","SomeID : " + someId);
        // Stored in the field before the request, because the success listener reads headId when
        // it emits.
        headId = someId;

        if(getActivity() != null) {
            myActivity = getActivity();
        }
        // When the socket is disconnected nothing is sent and the typed text stays in the box.
        if (mSocket.connected()) {
            // Resetting mTyping means the next keystroke emits "typing" again, and a pending
            // timeout finds it false and skips "stop typing".
            mTyping = false;
            message = mInputMessageView.getText().toString().trim();

            HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
                @Override
                public void onResponse(BaseDao data, String rawData) {
                    Log.wtf("check RawData", rawData);
                    if (data.isSuccess()) {
                        // The input clears only on success; a failed save keeps the text for
                        // another try.
                        mInputMessageView.setText("");
                        globaldatasend = new JSONObject();
                        try {
                            globaldatasend.put("headid", headId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Tells the other side which head changed; the rows themselves are saved
                        // by the HTTP call.
                        mSocket.emit("sendtoAdmin", globaldatasend);
                    }
                }


                @Override
                public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
                }
            };

            // Empty or whitespace-only text only refocuses the input and sends no request.
            if (TextUtils.isEmpty(message)) {
                mInputMessageView.requestFocus();
            }else{
                Log.wtf("Check HeadID","Head : " + someId);

                call = HTTPManager.getInstance().saveItemChat(someId,message,httpEngineListener);
            }
        }

    }

    // Loads the latest messages of the given chat head
    private void loadLastMessage(Integer headSendId){
        headId = headSendId;
        Log.wtf("new message work","TRUEs3");
        HTTPEngineListener<ChatDetailCollectionDao> httpEngineListener = new HTTPEngineListener<ChatDetailCollectionDao>() {
            @Override
            public void onResponse(ChatDetailCollectionDao data, String rawData) {
                if(data.isSuccess()){
                    // Uses the same row mapping as getDetail: "t" or "i" by flag_type, and user or
                    // "Admin " by flag_by.
                    for(int i = 0; i < data.getData().length;i++) {
                        if (data.getData()[i].getFlag_type().equals("t")) {
                            if (data.getData()[i].getFlag_by().equals("u")) {
                                addMessage(data.getData()[i].getUsername(), data.getData()[i].getChat_detail_text(), "u");
                            } else {
                                addMessage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_text(), "a",data.getData()[i].getAdmin_Img());
                            }
                        } else if (data.getData()[i].getFlag_type().equals("i")) {
                            if (data.getData()[i].getFlag_by().equals("u")) {
                                addImage(data.getData()[i].getUsername(), data.getData()[i].getChat_detail_path(),"u");
                            } else {
                                addImage("Admin " + data.getData()[i].getAdminname(), data.getData()[i].getChat_detail_path(), "a");
                            }
                        }
                    }

                    // The head is marked read only after a successful reload, and the upload
                    // dialog closes here too if one was shown.
                    setReadMessage(headId);
                    if(ringProgressDialog != null){
                        ringProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(ChatDetailCollectionDao data, String rawData, HTTPEngineException error) {

            }
        };

        call = HTTPManager.getInstance().loadLastMessageDetailInbox(headId,httpEngineListener);
        // This runs right after the request starts, not when it answers.
        if (TextUtils.isEmpty(message)) {
            mInputMessageView.requestFocus();
        }
    }

    /* Set Read Message */
    private void setReadMessage(Integer headSendId){
        // Marks the head's messages as read on the server; the reply is ignored.
        headId = headSendId;
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {

            }
        };

        call = HTTPManager.getInstance().setRead(headId, httpEngineListener);
    }

    private void uploadBitmapFile(Bitmap bitmap,int requestCode){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        String image_str = "";
        switch (requestCode){
            case REQUEST_CAMERA :
                // JPEG at quality 60 and then Base64 text; the camera and gallery branches use
                // different Base64 encoder classes on the same compressed bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                byte[] byte_arr = stream.toByteArray();
                image_str = HttpRequest.Base64.encodeBytes(byte_arr);
                bitmap.recycle();

                break;
            case SELECT_FILE :
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                byte_arr = stream.toByteArray();
                image_str = Base64.encodeBytes(byte_arr);
                bitmap.recycle();
                break;
        }


        // The dialog can be cancelled with back, and FLAG_NOT_TOUCH_MODAL lets touches outside it
        // reach the window behind.
        ringProgressDialog = ProgressDialog.show(myActivity, "Please wait ...", "Uploading Image ...", true);
        ringProgressDialog.setCancelable(true);
        ringProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        Log.wtf("SomeID for Picture","someID : " + someId);

        // someId is the head id after a first-load, so the image goes to the same head as text.
        uploadImage(image_str,someId);
    }

    /**
     * The headId parameter shadows the field of the same name, and the listener captures the
     * parameter.
     */
    private void uploadImage(String image_str,Integer headId){
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                Log.wtf("rawData from image",rawData);
                if(data.isSuccess()){

                    globaldatasend = new JSONObject();
                    try {

                        globaldatasend.put("headid", headId);

                        // Keeps someId on the head the image was stored under.
                        someId = headId;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.wtf("sendtoAdmin to load", "is load");
                    // "sendtoAdmin" is emitted only while an upload dialog exists, which
                    // uploadBitmapFile always creates before calling here.
                    if(ringProgressDialog != null) {
                        ringProgressDialog.cancel();
                        mSocket.emit("sendtoAdmin", globaldatasend);
                    }
                }
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
                Log.wtf("Exception Error On Upload", error);
                AlertDialog.Builder al = new AlertDialog.Builder(getActivity());
                al.setMessage("ขอโทษค่ะตอนนี้ Internet ของคุณไม่เสถียร\nรบกวนช่วยอัพโหลดรูปใหม่ด้วยค่ะ\n(ถ้าเป็นอัพโหลดรูป Confirm โอนเงินไม่ได้ สามารถพิมพ์แจ้งให้ทางเราช่วยเช็คให้ได้นะคะ)");
                al.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ringProgressDialog.cancel();
                    }
                });

                al.show();
            }
        };

        call = HTTPManager.getInstance().uploadImage(headId,image_str,httpEngineListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                // Records "Chat" as the active section before the send.
                LogManager.getInstance().setActive("Chat");
                attemptSend();
                break;
            // Upload image section
            case R.id.attach_button:
                Log.wtf("Click Upload","True");
                selectImage();
                break;
        }
    }

    private void selectImage() {
        // The dialog items are compared by their text, so the strings here and in the onClick
        // checks below must match exactly.
        final CharSequence[] items = { "ถ่ายรูป", "เลือกจากแกลลอรี่","ยกเลิก" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // When the check returns false nothing opens now; the choice stays in
                // userChoosenTask for onRequestPermissionsResult to repeat after a grant.
                boolean result = Utility.checkPermission(getActivity());

                if (items[item].equals("ถ่ายรูป")) {
                    userChoosenTask ="Take Photo";
                    if(result)
                        cameraIntent();
                } else if (items[item].equals("เลือกจากแกลลอรี่")) {
                    userChoosenTask ="From Library";
                    if(result)
                        galleryIntent();
                } else if (items[item].equals("ยกเลิก")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent()
    {
        // Inserting an empty MediaStore entry yields a uri, and EXTRA_OUTPUT makes the camera
        // write the full photo there instead of returning it in the result intent.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void galleryIntent()
    {
        Intent intent = new Intent();
        // Any image type, offered through a chooser; the picked image's uri comes back in
        // data.getData().
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * A null intent is ignored. The bitmap is loaded at full size, and only a side over 3000 px
     * triggers the 45% resize: 3200x2400 becomes 1440x1080, while 3000x3000 stays as is.
     */
    private void onSelectFromGalleryResult(Intent data) {

        if (data != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getApplicationContext().getContentResolver(), data.getData());
                Bitmap photo;
                if(bm.getWidth() > 3000 || bm.getHeight() > 3000){
                    photo = ResizeBitmap(bm);
                }else{
                    photo = bm;
                }
                if(photo != null) {
                    uploadBitmapFile(photo,SELECT_FILE);
                    photo.recycle();
                }else{
                    Log.wtf("isNull photo","YES");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the photo from imageUri, not from the intent, because EXTRA_OUTPUT made the camera
     * save it there; read failures are only logged.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

            Bitmap photo;
            // Same 3000 px limit as the gallery path; a 4000x3000 photo uploads at 1800x1350.
            if(thumbnail.getWidth() > 3000 || thumbnail.getHeight() > 3000){
                photo = ResizeBitmap(thumbnail);
            }else{
                photo = thumbnail;
            }

            if(photo != null) {
                uploadBitmapFile(photo,REQUEST_CAMERA);
                photo.recycle();
            }else{
                Log.wtf("isNull photo","YES");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Socket callbacks can arrive off the main thread, so the handler moves to the UI thread
     * before touching the adapter or starting requests.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.wtf("new message work","TRUEs1");
            if(getActivity() != null) {
                myActivity = getActivity();
            }
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // "headid" is compared with the unboxed someId; a payload without it
                        // throws JSONException, which is logged, and the event is dropped.
                        if(data.getInt("headid") == someId){
                            loadLastMessage(someId);
                        }
                    } catch (JSONException e) {
                        Log.w("JSONException", e.fillInStackTrace());
                        return;
                    }
                }
            });
        }
    };

    private Emitter.Listener onNewMessageFirst = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.wtf("new message work","TRUEs1");
            if(getActivity() != null) {
                myActivity = getActivity();
            }
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        if(data.getInt("headid") == someId){
                            loadLastMessage(someId);
                        }
                    } catch (JSONException e) {
                        Log.w("JSONException", e.fillInStackTrace());
                        return;
                    }
                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {

        @Override
        public void call(Object... args) {

        }

    };

    /**
     * Fires TYPING_TIMER_LENGTH ms after the last keystroke; the mTyping guard skips the emit when
     * a send has already reset the flag.
     */
    private Runnable onTypingTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mTyping) return;

            mTyping = false;
            mSocket.emit("stop typing");
        }
    };
}
