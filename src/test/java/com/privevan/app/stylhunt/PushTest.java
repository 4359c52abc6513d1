/*
 * Sends pushes as the system would, as package-targeted broadcasts. It then runs the ChatService
 * each broadcast started and inspects the notification the service posted. opens follows a
 * notification's PendingIntent to its last saved intent and checks which screen that intent starts
 * and with what extras. Every push shown here ends up as notification 0, so a later push replaces
 * an earlier one.
 */
package com.privevan.app.stylhunt;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.ProductSwipeActivity;
import com.privevan.app.stylhunt.activity.ShopProfileActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.ChatService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes reach NotificationReceiver, which hands them to ChatService; its notification opens the screen
 * the push names.
 */
public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's notification manager, read by id through getNotification.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void chatPushShowsOnlyWhileTheAppIsHiddenAndOpensTheChat() {
        // Marks the app as hidden, so chat pushes raise a notification.
        MainApplication.activityPaused();
        // A second push before any tap: the notification opens the newest one's chat.
        push("C", "headid", "4");
        push("C", "headid", "5");
        Notification shown = notifications.getNotification(0);
        assertEquals(app.getString(R.string.noti_service_chat_inbox_head), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("มีข้อความใหม่", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = opens(shown, ChatActivity.class);
        assertEquals("H", open.getStringExtra("typeIndex"));
        assertEquals(5, open.getIntExtra("headIndex", 0));

        // Answers for the chat screen's start-up requests: the device lookup and an empty message
        // list.
        answer("/api/v1/user_by_device", "{\"success\":true,\"data\":[{\"account_id\":7}]}");
        answer("/api/app_get_message_chatbox_user.php", "{\"success\":true,\"data\":[]}");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        // The chat screen sends the head id it received from the notification's intent.
        assertEquals("5", lastSent("/api/app_get_message_chatbox_user.php").get("HEADID"));

        // The chat is on screen now: a new chat push takes the notification away.
        push("C", "headid", "5");
        assertNull(notifications.getNotification(0));
        // Takes the chat screen down so it does not stay open after this test.
        chat.pause().stop().destroy();
    }

    @Test
    public void shopNewsAndCategoryPushesOpenTheirScreens() {
        AccountManager.getInstance().setAppUserId(7);
        // Type "X" raises no notification.
        push("X", "shopId", "12");
        assertEquals(0, notifications.size());

        push("S", "shopId", "11");
        push("S", "shopId", "12");
        Notification shown = notifications.getNotification(0);
        assertEquals("ร้านใหม่", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = opens(shown, ShopProfileActivity.class);
        assertEquals(12, open.getIntExtra("shopid", 0));
        // userId comes from the signed-in app user; the push itself carries only the shop id.
        assertEquals(7, open.getIntExtra("userId", 0));

        // Type "N" opens MainActivity.
        push("N", "x", "0");
        opens(notifications.getNotification(0), MainActivity.class);

        push("T", "catePos", "1");
        assertEquals(1, opens(notifications.getNotification(0), ProductSwipeActivity.class).getIntExtra("positioncate_id", -1));
        // All of these pushes left a single notification, each one replacing the last.
        assertEquals(1, notifications.size());
    }

    /** A GCM push as the system delivers it: a broadcast to the app, whose receiver starts ChatService. */
    private void push(String type, String key, String value) {
        // The broadcast targets the app's package so the app's receiver gets it; the extras give
        // the push type, its key and the title and message to show.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("typeNoti", type).putExtra(key, value).putExtra("title", "ร้านใหม่").putExtra("message", "มีข้อความใหม่"));
        // Settling lets the receiver run and start ChatService.
        settle();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The most recently started service is the one this push caused.
        Intent service = started.get(started.size() - 1);
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        // Robolectric records service starts without running them, so the test creates ChatService
        // and delivers the intent itself.
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
    }

    /** The intent a tap on the notification starts (after its parent screens), checked for its screen. */
    private static Intent opens(Notification notification, Class<?> screen) {
        // getSavedIntents returns every intent the PendingIntent starts, parents first; the last
        // one is the screen shown.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = intents[intents.length - 1];
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return open;
    }
}
