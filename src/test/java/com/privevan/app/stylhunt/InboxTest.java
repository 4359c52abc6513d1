/*
 * Drives the message inbox screen and the action-bar unread badge against canned server answers
 * registered with answer, and checks what each request carried through sent and lastSent. The
 * first two tests start MessageInboxActivity directly. The third runs the ContentService poll by
 * hand and watches the badge on a ShopRankActivity. Each view-reading helper first calls layOut,
 * because list rows and the badge exist as child views only after a measure and layout pass. head
 * builds one chat-head JSON object so that test answers stay short.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.MessageInboxActivity;
import com.privevan.app.stylhunt.activity.ShopRankActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.ContentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message inbox and the unread badge that ContentService's polling feeds.
 */
public class InboxTest extends AppTest {
    /**
     * Endpoint path that both the inbox screen and the poll request; answer, sent and lastSent are
     * keyed by it.
     */
    private static final String INBOX = "/api/app_get_message_inbox_user_paging.php";

    @Test
    public void inboxListsChatsRefreshesAndOpensOne() {
        // The inbox request's USERCHATID comes from this app user id, checked as "7" just below.
        AccountManager.getInstance().setAppUserId(7);
        // Two heads, one with 2 unread and one with 0, so the date colour for both cases can be
        // compared row by row.
        answer(INBOX, "{\"success\":true,\"data\":[" + head(5, "มีค่ะ", 2) + "," + head(4, "ขอบคุณค่ะ", 0) + "]}");
        Activity inbox = start(MessageInboxActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageInboxActivity.class));
        assertEquals("7", lastSent(INBOX).get("USERCHATID"));
        // shown joins the list's texts with " | ": each row gives its unread count, last message
        // and update date, and the row with zero unread shows no count.
        assertEquals("2 | มีค่ะ | 2026-12-01 10:00:00.000 | ขอบคุณค่ะ | 2026-12-01 10:00:00.000 | ", shown(inbox));
        // A row with unread messages shows its date in green; a row with none shows it in black.
        assertEquals(inbox.getColor(R.color.stylhunt_green), ((TextView) row(inbox, 0).findViewById(R.id.tvDate)).getCurrentTextColor());
        assertEquals(inbox.getColor(R.color.stylhunt_black), ((TextView) row(inbox, 1).findViewById(R.id.tvDate)).getCurrentTextColor());

        // Pull down: the list is replaced by the server's new answer.
        answer(INBOX, "{\"success\":true,\"data\":[" + head(6, "ส่งแล้วค่ะ", 1) + "]}");
        View pull = inbox.findViewById(R.id.swipeInboxRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down, move and up events drag 280 pixels downward from near the top, which is enough for
        // the refresh layout to start a reload.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // The reload answers off the main thread, so the test waits for the second inbox request
        // and then settles before it reads the replaced list.
        waitUntil(() -> sent(INBOX).size() == 2);
        settle();
        assertEquals("1 | ส่งแล้วค่ะ | 2026-12-01 10:00:00.000 | ", shown(inbox));

        // Clicking a row opens its chat: headIndex carries the chat_head_id (6), and typeIndex "H"
        // is the value pushes also use for chat heads.
        row(inbox, 0).performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(6, chat.getIntExtra("headIndex", 0));
        assertEquals("H", chat.getStringExtra("typeIndex"));
    }

    @Test
    public void emptyInboxLeadsBackToProducts() {
        // An empty data array hides the list and shows the blank layout instead.
        answer(INBOX, "{\"success\":true,\"data\":[]}");
        Activity inbox = start(MessageInboxActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageInboxActivity.class));
        assertEquals(View.GONE, inbox.findViewById(R.id.swipeInboxRefreshLayout).getVisibility());
        View blank = inbox.findViewById(R.id.layoutInboxBlank);
        assertEquals(View.VISIBLE, blank.getVisibility());
        blank.findViewById(R.id.btnGoProduct).performClick();
        Intent main = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The products button sends IndexfromFev 0, so MainActivity opens at its first tab.
        assertEquals(0, main.getIntExtra("IndexfromFev", -1));
    }

    @Test
    public void actionBarBadgeCountsUnreadChatsFromThePollAndOpensTheInbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // App start has already queued ContentService; the test takes that intent and runs the
        // service itself further down.
        Intent poll = shadowOf(app).getNextStartedService();
        assertEquals(ContentService.class.getName(), poll.getComponent().getClassName());
        // badgecountall is the number the badge shows, so data can stay empty.
        answer(INBOX, "{\"success\":true,\"badgecountall\":3,\"data\":[]}");
        Activity rank = start(ShopRankActivity.class, new Intent(app, ShopRankActivity.class)
                .putExtra("positioncate_id", 0).putExtra("userId", Integer.valueOf(7)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Before any poll answer arrives, the badge is hidden.
        assertEquals(View.GONE, badge(rank).getVisibility());

        // handleIntent starts the poll, which keeps running on its own thread after this call
        // returns.
        ContentService service = Robolectric.buildIntentService(ContentService.class, poll).create().handleIntent().get();
        // The account lookup fails at first, as offline, and is asked again.
        waitUntil(() -> sent("/api/app_get_user_first.php").size() == 1);
        // The test settles before it registers the account answer, so the failed first lookup is
        // handled and only the retry receives account 7.
        settle();
        answer("/api/app_get_user_first.php", "{\"success\":true,\"data\":[{\"account_id\":7}]}");
        waitUntil(() -> sent("/api/app_get_user_first.php").size() == 2);
        // The account lookup sends the device id.
        assertEquals("device-1", lastSent("/api/app_get_user_first.php").get("device"));
        assertEquals("7", lastSent(INBOX).get("USERCHATID"));
        // The device's account is the app user every screen uses from the start.
        assertEquals(7, (int) AccountManager.getInstance().getAppUserId());
        // The poll updates the badge asynchronously, so the test waits for it to appear before
        // reading the count.
        waitUntil(() -> badge(rank).getVisibility() == View.VISIBLE);
        assertEquals("3", badge(rank).getText().toString());

        ((View) badge(rank).getParent()).performClick();
        assertEquals(MessageInboxActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());

        // A second start adds no second poll.
        Robolectric.buildIntentService(ContentService.class, poll).create().handleIntent();
        // Counts live threads whose stack mentions ContentService; exactly one shows that the
        // second start reused the running poll.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> Arrays.toString(t.getStackTrace()).contains(ContentService.class.getName())).count());

        // The poll never ends: without an account it stays quiet in the tests that follow, which
        // may start their own.
        Field account = ContentService.class.getDeclaredField("account_id");
        // Both fields are private, hence reflection; poller is static (set with a null target), so
        // clearing it lets a later test's service start its own poll.
        account.setAccessible(true);
        account.set(service, null);
        Field poller = ContentService.class.getDeclaredField("poller");
        poller.setAccessible(true);
        poller.set(null, null);
    }

    /**
     * Looks the badge up in the decor view because it sits in the action bar rather than in the
     * content view.
     */
    private static TextView badge(Activity activity) {
        layOut(activity);
        return activity.getWindow().getDecorView().findViewById(R.id.tvBadgeCount);
    }

    private static String shown(Activity inbox) {
        layOut(inbox);
        return texts(inbox.findViewById(R.id.listInboxRecycleView));
    }

    /**
     * The list's first child holds the row views, and position counts laid-out rows, so only rows
     * that fit in 800 pixels can be reached.
     */
    private static View row(Activity inbox, int position) {
        layOut(inbox);
        return ((ViewGroup) ((ViewGroup) inbox.findViewById(R.id.listInboxRecycleView)).getChildAt(0)).getChildAt(position);
    }

    /**
     * An exact 480 by 800 measure and layout, so rows and action-bar views get created without a
     * real screen.
     */
    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * update_date is fixed and url_pic is empty, so each row's shown text is predictable.
     */
    private static String head(int id, String last, int unread) {
        return "{\"chat_head_id\":" + id + ",\"last_chat\":\"" + last + "\",\"count_unread\":" + unread
                + ",\"update_date\":\"2026-12-01 10:00:00.000\",\"url_pic\":\"\"}";
    }
}
