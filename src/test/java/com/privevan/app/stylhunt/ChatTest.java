/*
 * Drives the chat screen under Robolectric against a netty-socketio server started for each test
 * on a free local port. startSocketServer records every sendNameFromApp and sendtoAdmin event in
 * events, and it echoes each sendtoAdmin back to its sender as sendmessage. Each test builds
 * ChatActivity through chat, which keeps the controller in chats so that stopSocketServer can tear
 * every open screen down before the server stops. Tests read the screen through shown, which lays
 * the window out at a fixed size, and they build chat history bodies with row and rows.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen against a socket.io server the test runs (long-polling only, as the stub server).
 */
public class ChatTest extends AppTest {
    /**
     * Account lookup body with account_id 7; the product chat test expects this 7 back as userId.
     */
    private static final String ACCOUNT = "{\"success\":true,\"data\":[{\"account_id\":7}]}";
    /**
     * Successful empty result, used both as an empty history and as a plain acknowledgement.
     */
    private static final String OK = "{\"success\":true,\"data\":[]}";
    private SocketIOServer io;
    /**
     * Written from the socket server's listener threads and read by the test thread inside
     * waitUntil, hence a copy-on-write list. Each entry is the event name, a space and the map's
     * toString, so strings such as {headid=5} must match exactly.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Controllers of chat screens still open. A test that closes a screen itself removes its
     * controller first, so teardown does not destroy that screen a second time.
     */
    private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    @Before
    public void startSocketServer() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; the probe socket is closed at once so the socket.io
        // server can bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // Only long-polling is offered, so the client has to connect over HTTP polling.
        config.setTransports(Transport.POLLING);
        io = new SocketIOServer(config);
        io.addEventListener("sendNameFromApp", Map.class, (client, data, ack) -> events.add("sendNameFromApp " + data));
        // The chat server answers every sendtoAdmin with sendmessage for the same head.
        io.addEventListener("sendtoAdmin", Map.class, (client, data, ack) -> {
            events.add("sendtoAdmin " + data);
            // Sends to the emitting client only; this echo is what turns a sent message into a
            // refresh of that same head.
            client.sendEvent("sendmessage", data);
        });
        io.start();
        // Set after the server is up and before any chat is built; the event waits in every test
        // depend on the chat connecting to this address.
        System.setProperty("stylhunt.nodeserver", "http://127.0.0.1:" + port);
    }

    @After
    public void stopSocketServer() {
        // Runs even after a failed test, so no chat screen outlives its server.
        for (ActivityController<ChatActivity> chat : chats) chat.pause().stop().destroy();
        io.stop();
    }

    @Test
    public void inboxChatShowsHistorySendsTextAndShowsWhatTheServerPushes() {
        answer("/api/v1/user_by_device", ACCOUNT);
        // Two history rows, one by u and one by a; the expected text shows u rows under the
        // username and a rows under Admin plus the admin name.
        answer("/api/app_get_message_chatbox_user.php", rows(row("u", "t", "มีไซส์ M ไหมคะ", ""), row("a", "t", "มีค่ะ", "")));
        ChatActivity chat = chat(new Intent().putExtra("headIndex", 5).putExtra("typeIndex", "H"));
        // The expected device id is device-1, the same one the sendNameFromApp payload below
        // carries.
        assertEquals("device-1", lastSent("/api/v1/user_by_device").get("device"));
        assertEquals("5", lastSent("/api/app_get_message_chatbox_user.php").get("HEADID"));
        assertEquals("5", lastSent("/api/app_set_isread_user.php").get("headid"));
        assertEquals("Mai | มีไซส์ M ไหมคะ | Admin Mint | มีค่ะ | ", shown(chat));
        waitUntil(() -> events.contains("sendNameFromApp {device_id=device-1, name=Customers device-1}"));

        // An empty input still logs the Chat action but must not post a message.
        chat.findViewById(R.id.send_button).performClick();
        assertEquals("Chat", lastSent("/api/app_save_log_active.php").get("ACTION"));
        // settle lets any pending request finish before the test asserts that none went to the
        // message endpoint.
        settle();
        assertTrue(sent("/api/app_set_chat_t_user.php").isEmpty());

        answer("/api/app_set_chat_t_user.php", OK);
        answer("/api/app_get_lastchat.php", rows(row("u", "t", "ขอสีแดงค่ะ", "")));
        EditText input = chat.findViewById(R.id.message_input);
        input.setText("ขอสีแดงค่ะ");
        chat.findViewById(R.id.send_button).performClick();
        Map<String, String> form = lastSent("/api/app_set_chat_t_user.php");
        assertEquals("5", form.get("headid"));
        assertEquals("ขอสีแดงค่ะ", form.get("msg"));
        // The new row comes from app_get_lastchat, fetched when the server's echo of sendtoAdmin
        // arrives as sendmessage for head 5; the input is cleared by then.
        waitUntil(() -> shown(chat).endsWith("Mai | ขอสีแดงค่ะ | "));
        assertEquals("", input.getText().toString());
        assertTrue(events.contains("sendtoAdmin {headid=5}"));
        assertEquals("5", lastSent("/api/app_get_lastchat.php").get("HEADID"));

        // The admin answers: a push for another chat is ignored, the one for this chat shows.
        answer("/api/app_get_lastchat.php", rows(row("a", "t", "ได้ค่ะ", "")));
        // Head 99 does not match this screen's head 5, so it must not start a fetch.
        io.getBroadcastOperations().sendEvent("sendmessage", Map.of("headid", 99));
        io.getBroadcastOperations().sendEvent("sendmessage", Map.of("headid", 5));
        waitUntil(() -> shown(chat).endsWith("Admin Mint | ได้ค่ะ | "));
        // Two fetches: one for the echo after sending and one for the head-5 broadcast; the
        // head-99 push added none.
        assertEquals(2, sent("/api/app_get_lastchat.php").size());
    }

    /** Every chat screen gets the same socket from IO.socket. */
    @Test
    public void aClosedChatLeavesTheServersMessagesToTheOpenOne() {
        answer("/api/v1/user_by_device", ACCOUNT);
        answer("/api/app_get_message_chatbox_user.php", OK);
        chat(new Intent().putExtra("headIndex", 5).putExtra("typeIndex", "H"));
        // The one event is the first screen's sendNameFromApp.
        waitUntil(() -> events.size() == 1);
        chats.remove(0).pause().stop().destroy();
        ChatActivity again = chat(new Intent().putExtra("headIndex", 5).putExtra("typeIndex", "H"));
        // A second sendNameFromApp shows that the new screen has connected.
        waitUntil(() -> events.size() == 2);

        answer("/api/app_get_lastchat.php", rows(row("a", "t", "ได้ค่ะ", "")));
        io.getBroadcastOperations().sendEvent("sendmessage", Map.of("headid", 5));
        waitUntil(() -> shown(again).endsWith("Admin Mint | ได้ค่ะ | "));
        // settle gives the destroyed screen time to react; a single fetch shows that only the open
        // screen answered the push.
        settle();
        assertEquals(1, sent("/api/app_get_lastchat.php").size());
    }

    @Test
    public void productAndSupplierChatsStartAChatHead() {
        answer("/api/v1/user_by_device", ACCOUNT);
        answer("/api/app_set_chat_t_user_first.php", rows(row("u", "t", "สอบถามสินค้า", ""), row("a", "t", "สวัสดีค่ะ", "")));
        // For a P chat, headIndex 11 goes out as productId, together with fragment and cate_id.
        ChatActivity chat = chat(new Intent().putExtra("headIndex", 11).putExtra("typeIndex", "P")
                .putExtra("fragment", "t").putExtra("cate_id", Integer.valueOf(8)));
        Map<String, String> form = lastSent("/api/app_set_chat_t_user_first.php");
        assertEquals("7", form.get("userId"));
        assertEquals("11", form.get("productId"));
        assertEquals("t", form.get("fragment"));
        assertEquals("8", form.get("cate_id"));
        assertEquals("1", form.get("app_version"));
        // Of exactly two rows, the admin's greeting follows 1.5 s after the question.
        assertEquals("Mai | สอบถามสินค้า | ", shown(chat));
        // The main looper is paused, so the second of the two rows appears only once 1500 ms of
        // looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Mai | สอบถามสินค้า | Admin Mint | สวัสดีค่ะ | ", shown(chat));

        // From here on the chat is the new head 31.
        assertEquals("31", lastSent("/api/app_set_isread_user.php").get("headid"));
        // Waiting for the sendNameFromApp event makes sure the socket is connected before the
        // push.
        waitUntil(() -> !events.isEmpty());
        answer("/api/app_get_lastchat.php", rows(row("a", "t", "ได้ค่ะ", "")));
        io.getBroadcastOperations().sendEvent("sendmessage", Map.of("headid", 31));
        waitUntil(() -> shown(chat).endsWith("Admin Mint | ได้ค่ะ | "));
        // The fetch uses head 31, taken from chat_head_id in the rows the first-message endpoint
        // returned, not the product id 11.
        assertEquals("31", lastSent("/api/app_get_lastchat.php").get("HEADID"));

        answer("/api/app_set_chat_t_user_first_supp.php", rows(row("u", "t", "สอบถามร้าน", "")));
        // An S chat sends headIndex 602 as supplierId to the supplier variant of the first-message
        // endpoint; its single row shows at once.
        ChatActivity supplier = chat(new Intent().putExtra("headIndex", 602).putExtra("typeIndex", "S")
                .putExtra("fragment", "t").putExtra("cate_id", Integer.valueOf(8)));
        form = lastSent("/api/app_set_chat_t_user_first_supp.php");
        assertEquals("7", form.get("userId"));
        assertEquals("602", form.get("supplierId"));
        assertEquals("Mai | สอบถามร้าน | ", shown(supplier));
    }

    @Test
    public void unknownDeviceSignsInAndTheChatChecksAgain() {
        // success false for the device means there is no account, so the chat starts LoginActivity
        // for a result.
        answer("/api/v1/user_by_device", "{\"success\":false,\"data\":[]}");
        ChatActivity chat = chat(new Intent().putExtra("headIndex", 5).putExtra("typeIndex", "H"));
        ShadowActivity.IntentForResult login = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is created from the very intent the chat launched.
        Activity loginActivity = start(LoginActivity.class, login.intent);

        ((EditText) loginActivity.findViewById(R.id.etName)).setText("Mai");
        // app_set_user has no answer yet, so the save fails, a toast says so and the login stays
        // open.
        loginActivity.findViewById(R.id.btnLogin).performClick();
        Map<String, String> form = lastSent("/api/app_set_user.php");
        assertEquals("Mai", form.get("name"));
        assertEquals("device-1", form.get("device"));
        settle();
        assertEquals("บันทึกชื่อไม่สำเร็จ", ShadowToast.getTextOfLatestToast());
        assertFalse(loginActivity.isFinishing());

        answer("/api/app_set_user.php", OK);
        loginActivity.findViewById(R.id.btnLogin).performClick();
        // With an OK answer the login finishes with RESULT_OK.
        waitUntil(loginActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());

        answer("/api/v1/user_by_device", ACCOUNT);
        answer("/api/app_get_message_chatbox_user.php", rows(row("a", "t", "ยินดีต้อนรับค่ะ", "")));
        // Handing the result back makes the chat look the device up again, hence two
        // user_by_device requests, and this time the history loads.
        shadowOf(chat).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitUntil(() -> shown(chat).equals("Admin Mint | ยินดีต้อนรับค่ะ | "));
        assertEquals(2, sent("/api/v1/user_by_device").size());
    }

    @Test
    public void photoFromCameraOrGalleryIsUploadedAndShowsFullSize() {
        answer("/api/v1/user_by_device", ACCOUNT);
        answer("/api/app_get_message_chatbox_user.php", OK);
        ChatActivity chat = chat(new Intent().putExtra("headIndex", 5).putExtra("typeIndex", "H"));
        waitUntil(() -> !events.isEmpty());

        // Camera, first without the storage permission: the chat asks (code 123) and goes on once granted.
        choosePhotoSource(chat, 0);
        // Without the storage permission, the camera choice requests it with code 123 instead of
        // opening the camera.
        assertEquals(123, shadowOf(chat).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result 0 equals PackageManager.PERMISSION_GRANTED, so the chat goes on to the
        // capture intent.
        chat.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names its output Uri; three bytes are registered under it so the chat
        // has a file to read.
        photoAt((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Map<String, String> form = lastSent("/api/app_upload_image.php");
        assertEquals("5", form.get("headid"));
        assertFalse(form.get("image").isEmpty());
        // The server fails: a Thai message asks to upload again.
        waitUntil(() -> String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())
                .contains("รบกวนช่วยอัพโหลดรูปใหม่"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Gallery, permission held now: the photo goes up and shows when the server pushes.
        answer("/api/app_upload_image.php", OK);
        // An image row: type i, no text and a path on the MockWebServer.
        answer("/api/app_get_lastchat.php", rows(row("u", "i", "", "http://127.0.0.1:" + server.getPort() + "/image/chat/1.jpg")));
        choosePhotoSource(chat, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        // The gallery goes through a chooser, and the picked Uri comes back as the result data.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/77");
        photoAt(picked);
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(() -> events.contains("sendtoAdmin {headid=5}"));
        // Two uploads in all: the failed camera one and this one.
        assertEquals(2, sent("/api/app_upload_image.php").size());
        // The image row shows only the username, because its text is empty.
        waitUntil(() -> shown(chat).equals("Mai | "));
        ImageView image = chat.findViewById(R.id.messages).findViewById(R.id.ivImageMessage);
        assertEquals(View.VISIBLE, image.getVisibility());

        image.performClick();
        settle();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        // A height above zero shows that the full-size image was laid out inside the dialog.
        assertTrue(full.findViewById(R.id.ivChatImage).getHeight() > 0);
        // Tapping the full image closes the dialog.
        full.findViewById(R.id.ivChatImage).performClick();
        assertFalse(full.isShowing());
    }

    @Test
    public void aChatThatDoesNotLoadSaysSoAndClosesWithoutAHead() {
        // The account lookup fails: nothing of the chat starts.
        notLoaded(chat(new Intent().putExtra("headIndex", 5).putExtra("typeIndex", "H")), 1, true);
        // From here on the account resolves, so each later failure belongs to the next step.
        answer("/api/v1/user_by_device", ACCOUNT);
        // The history fails: the chat head stays open to write in.
        notLoaded(chat(new Intent().putExtra("headIndex", 5).putExtra("typeIndex", "H")), 2, false);
        // No head is made for a product or a supplier: nothing could be sent, the chat closes.
        notLoaded(chat(new Intent().putExtra("headIndex", 11).putExtra("typeIndex", "P")), 3, true);
        // Toasts add up across the test, so each call expects one more than the one before.
        notLoaded(chat(new Intent().putExtra("headIndex", 602).putExtra("typeIndex", "S")), 4, true);
    }

    private void notLoaded(ChatActivity chat, int toasts, boolean closes) {
        // Waits for the latest dialog to be dismissed before the toasts are counted.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("โหลดแชทไม่สำเร็จ", ShadowToast.getTextOfLatestToast());
        assertEquals(closes, chat.isFinishing());
    }

    private ChatActivity chat(Intent intent) {
        // The caller's intent only carries extras; the component is set here.
        intent.setClass(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chats.add(controller);
        // settle lets the first requests answer before the caller asserts.
        settle();
        return controller.get();
    }

    /** Taps attach, then the item of the photo source dialog: 0 camera, 1 gallery. */
    private void choosePhotoSource(Activity chat, int item) {
        chat.findViewById(R.id.attach_button).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private static void photoAt(Uri uri) {
        // Any three bytes will do; the shadow content resolver returns them for this Uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
    }

    /** The texts of the chat rows as laid out on a phone screen. */
    private static String shown(Activity chat) {
        View root = chat.getWindow().getDecorView();
        // A fixed 480 by 800 measure and layout makes the list create the row views that texts
        // reads.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return texts(chat.findViewById(R.id.messages));
    }

    private static String row(String by, String type, String text, String path) {
        // Every row carries chat_head_id 31, which is how a first-message answer gives the chat
        // its new head. text and path are inserted without JSON escaping, so they must hold no
        // quotes or backslashes.
        return "{\"chat_head_id\":31,\"flag_by\":\"" + by + "\",\"flag_type\":\"" + type + "\",\"username\":\"Mai\","
                + "\"adminname\":\"Mint\",\"admin_img\":\"\",\"chat_detail_text\":\"" + text + "\",\"chat_detail_path\":\"" + path + "\"}";
    }

    private static String rows(String... rows) {
        // With no rows the data array is empty.
        return "{\"success\":true,\"data\":[" + String.join(",", rows) + "]}";
    }
}
