/*
 * Follows one shopper path: category tile, swipe card, product detail, chat, and back to a like on
 * the swipe screen. After each tap the test checks the form fields of the log request sent last.
 * Both server answers are registered before MainActivity starts, and follow moves to the activity
 * that each tap started.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The usage logs a shopper's way from a category to a product chat leaves on the server.
 */
public class LogTest extends AppTest {

    @Test
    public void categoryDetailChatAndLikeLogsReachTheServerWithTheirFields() {
        AccountManager.getInstance().setAppUserId(7);
        answer("/api/app_get_product_swipe.php", "{\"success\":true,\"data\":[{\"product_id\":11,\"product_image\":\"\",\"price\":390,\"social_type\":\"f\"}]}");
        answer("/api/app_getproduct.php", "{\"success\":true,\"data\":[{\"merchantname\":\"Flora\",\"piccaption\":\"เดรส\",\"socialtype\":\"f\"}]}");
        Activity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // Tile 1 is logged with cate_id 8, a server category id and not the tile position.
        tile(main, 1).performClick();
        Map<String, String> log = lastSent("/api/log/kept_log_category_access.php");
        assertEquals("8", log.get("cate_id"));
        assertEquals("7", log.get("user_id"));
        // app_version "1" goes with every log along this path.
        assertEquals("1", log.get("app_version"));

        Activity swipe = follow(main);
        swipe.findViewById(R.id.btnDetail).performClick();
        log = lastSent("/api/log/kept_log_detail_access.php");
        assertEquals("8", log.get("cate_id"));
        assertEquals("7", log.get("user_id"));
        assertEquals("11", log.get("product_id"));
        // detail_type "p" from this log is repeated in the chat log below.
        assertEquals("p", log.get("detail_type"));
        assertEquals("1", log.get("app_version"));

        Activity detail = follow(swipe);
        detail.findViewById(R.id.rltToMessage).performClick();
        log = lastSent("/api/log/kept_log_chat_access.php");
        assertEquals("p", log.get("detail_type"));
        assertEquals("7", log.get("user_id"));
        assertEquals("8", log.get("cate_id"));
        assertEquals("1", log.get("app_version"));
        assertEquals(ChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The swipe screen is still open; a like goes to a different endpoint, whose ACTION joins
        // swipelike and the product id 11.
        swipe.findViewById(R.id.ibtnDoLike).performClick();
        log = lastSent("/api/app_save_log_active.php");
        assertEquals("7", log.get("USERID"));
        assertEquals("swipelike.11", log.get("ACTION"));
    }

    /** A product category tile of the main screen's first tab: 0 popular, 1 clothing, 2 shoes, 3 bags. */
    private static View tile(Activity main, int position) {
        // A 480 by 800 layout pass is needed before the tiles exist as child views.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.listCateProductRecycleView)).getChildAt(0)).getChildAt(position);
    }
}
