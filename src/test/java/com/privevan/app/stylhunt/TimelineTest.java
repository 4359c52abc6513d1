/*
 * Robolectric tests of the main screen's timeline tab, run against canned server answers and
 * checked through the forms the app sent. The @Before answer gives every test account 31 from the
 * device lookup. Most tests then start MainActivity, tap the third tab through timeline(), wait
 * for the first-page requests, lay out the list and read row texts or click row buttons. The posts
 * helper builds the JSON for a run of posts, and pagesSent counts timeline requests by their TOP
 * page. The list, rows and row helpers reach from the RecyclerView down to a ListView row.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.WebViewActivity;
import com.privevan.app.stylhunt.manager.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timeline tab of the main screen: account lookup, posts, pages, refresh, likes and opening posts.
 */
public class TimelineTest extends AppTest {

    /**
     * Paths read back with sent and lastSent; timeline answers are registered as TIMELINE plus "#"
     * and a page number, and the tests compare that number with the TOP field of the sent form.
     */
    private static final String ACCOUNT = "/api/v1/user_by_device";
    private static final String TIMELINE = "/api/v1/timeline";

    @Before
    public void signedInOnTheServer() {
        // Runs before every test; the first test depends on it for the id 31, and the last test
        // replaces this answer.
        answer(ACCOUNT, "{\"success\":true,\"data\":[{\"account_id\":31}]}");
    }

    @Test
    public void aNewDevicesTimelineLooksUpItsAccountAndShowsItsPosts() {
        // Two posts: 501 is a supplier's and not liked, and 502 is liked.
        answer(TIMELINE + "#1", posts(1, 2));
        Activity main = timeline(start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        assertEquals("ไทม์ไลน์", main.getActionBar().getTitle().toString());
        // The lookup form carries only the device field, and the timeline form then carries the
        // found id as the string "31" with page 1.
        assertEquals(Map.of("device", "device-1"), sent(ACCOUNT).get(0));
        assertEquals(Map.of("USERID", "31", "TOP", "1"), lastSent(TIMELINE));
        assertEquals(31, (int) AccountManager.getInstance().getAppUserId());
        // Each row gives seven texts joined by " | ": shop, shop likes, period, detail, post
        // likes, like button and product button; post 2's is_like_post true turns its like label
        // into the liked form.
        assertEquals("Shop 1 | 100 Likes | 1 ชม. | Post 1 | 1 Likes | ชอบ | ดูสินค้า | "
                + "Shop 2 | 200 Likes | 2 ชม. | Post 2 | 2 Likes | ชอบแล้ว | ดูสินค้า | ", texts(rows(laidOut(main))));
        // The blank picture stays hidden once posts arrive.
        assertEquals(View.GONE, main.findViewById(R.id.layoutTimelineBlank).getVisibility());
    }

    @Test
    public void likingAPostSavesTheLikeForTheUserAndGreysItsButton() {
        AccountManager.getInstance().setAppUserId(31);
        answer(TIMELINE + "#1", posts(1, 2));
        Activity main = laidOut(timeline(start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))));
        Button like = row(main, 0).findViewById(R.id.btnLike);
        // Fill expected on a button that is not liked yet; after the click it must become the gray
        // background colour.
        assertEquals(0xFFF48FB1, ((GradientDrawable) like.getBackground()).getColor().getDefaultColor());

        like.performClick();
        // Post 1 has id 500 + 1 = 501, so the like saves product 501 with TYPE "y" and logs "like
        // Product.501".
        assertEquals(Map.of("USERID", "31", "PRODUCTID", "501", "TYPE", "y"), lastSent("/api/app_save_swipe_non_aff.php"));
        assertEquals("like Product.501", lastSent("/api/app_save_log_active.php").get("ACTION"));
        // Forces a rebind; the button is then fetched again from a fresh layout, because the old
        // view may not show the new state.
        list(main).getAdapter().notifyDataSetChanged();
        like = row(laidOut(main), 0).findViewById(R.id.btnLike);
        assertEquals("ชอบแล้ว", like.getText().toString());
        assertEquals(main.getResources().getColor(R.color.stylhunt_background_gray),
                ((GradientDrawable) like.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aSupplierPostOpensItsProductAndAnyOtherPostItsWebPage() {
        AccountManager.getInstance().setAppUserId(31);
        answer(TIMELINE + "#1", posts(1, 2));
        Activity main = laidOut(timeline(start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))));

        // Row 0 is the supplier post, so its button opens the product detail page and not a web
        // page.
        row(main, 0).findViewById(R.id.btnToMessage).performClick();
        assertEquals("goToDetailByFeed.501", lastSent("/api/app_save_log_active.php").get("ACTION"));
        Intent detail = shadowOf(main).peekNextStartedActivity();
        // The default of true makes a missing extra fail this check.
        assertFalse(detail.getBooleanExtra("isAffiliate", true));
        assertEquals("l", detail.getStringExtra("fragment_enter"));
        assertEquals(ProductDetailActivity.class, follow(main).getClass());
        assertEquals(Map.of("ACTID", "501", "AFFILIATE", "false", "USERID", "31"), lastSent("/api/app_getproduct.php"));

        // Row 1 is not a supplier's, so it goes to WebViewActivity and logs its post_url as a
        // lead.
        row(main, 1).findViewById(R.id.btnToMessage).performClick();
        assertEquals("P", shadowOf(main).peekNextStartedActivity().getStringExtra("typeIndex"));
        assertEquals(WebViewActivity.class, follow(main).getClass());
        assertEquals("https://shop.example/p/2", lastSent("/api/app_save_log_leadgen.php").get("LINK"));
    }

    @Test
    public void aPullReloadsTheFirstPageAndScrollingToTheEndAppendsTheNext() {
        AccountManager.getInstance().setAppUserId(31);
        // Page 1 holds ten posts and page 2 holds two (ids 511 and 512), so a fully paged list
        // holds 10 + 2 = 12.
        answer(TIMELINE + "#1", posts(1, 10));
        answer(TIMELINE + "#2", posts(11, 2));
        Activity main = laidOut(timeline(start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))));
        waitUntil(() -> layout(main) && list(main).getAdapter().getItemCount() == 12);
        list(main).scrollToPosition(11);
        String end = texts(rows(laidOut(main)));
        // Post 12 shows 12 * 100 = 1200 shop likes.
        assertTrue(end, end.contains("Shop 12 | 1200 Likes"));

        // The list goes back to the top first, because a pull only starts while the list cannot
        // scroll up.
        list(main).scrollToPosition(0);
        pull(laidOut(main).findViewById(R.id.swipeRefreshLayout));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // Three page-1 requests: the two sent by timeline() plus the reload from the pull.
        waitUntil(() -> pagesSent("1") == 3 && !swipe.isRefreshing());
        // The list comes back to 12 rather than 22 and starts at Shop 1, so the reload replaced
        // the rows instead of adding to them.
        waitUntil(() -> layout(main) && list(main).getAdapter().getItemCount() == 12);
        assertTrue(texts(rows(laidOut(main))).startsWith("Shop 1 | "));
    }

    /** TimelineFragment.onResume clears the paging listener (EndlessRecyclerOnScrollListener.onClear). */
    @Test
    public void afterAResumePagingStartsAgainFromPageTwo() {
        AccountManager.getInstance().setAppUserId(31);
        answer(TIMELINE + "#1", posts(1, 10));
        // An empty page 2, so the paging ends after ten posts.
        answer(TIMELINE + "#2", "{\"success\":true,\"data\":[]}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Activity main = laidOut(timeline(controller.get()));
        // Waits for the first page-2 request, then checks that scrolling to the tenth row asks for
        // no more pages.
        waitUntil(() -> layout(main) && pagesSent("2") >= 1);
        int asked = pagesSent("2");
        list(main).scrollToPosition(9);
        laidOut(main);
        assertEquals(asked, pagesSent("2"));

        controller.pause().resume();
        // Exactly one further page-2 request follows the resume.
        waitUntil(() -> layout(main) && pagesSent("2") == asked + 1);
    }

    @Test
    public void aFailedTimelineShowsTheBlankPicture() {
        AccountManager.getInstance().setAppUserId(31);
        // A failure answer shows the blank picture and hides the whole refresh layout.
        answer(TIMELINE + "#1", "{\"success\":false}");
        Activity main = laidOut(timeline(start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutTimelineBlank).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    @Test
    public void withNoAccountFoundOrTheLookupFailingAPullStopsSpinning() {
        // A successful lookup with no rows, so no account id is found.
        String none = "{\"success\":true,\"data\":[]}";
        answer(ACCOUNT, none);
        Activity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2).performClick();
        SwipeRefreshLayout swipe = laidOut(main).findViewById(R.id.swipeRefreshLayout);
        // Both an empty lookup and a body that is not JSON must end with the spinner stopped.
        for (String answer : new String[]{none, "Service Unavailable"}) {
            answer(ACCOUNT, answer);
            pull(swipe);
            waitUntil(() -> !swipe.isRefreshing());
        }
    }

    /** Posts from..from+count-1, ids 500+n; post 1 is a supplier's, post 2 is liked. */
    private static String posts(int from, int count) {
        StringBuilder data = new StringBuilder();
        for (int n = from; n < from + count; n++) {
            // Only the first post gets no leading comma. The flags depend on absolute n, so
            // posts(11, 2) sets neither flag, while posts(1, 2) makes 501 the supplier post and
            // 502 the liked post, with shop likes "100 Likes" and "200 Likes".
            data.append(n == from ? "" : ",").append("{\"post_id\":").append(500 + n).append(",\"shop_name\":\"Shop ").append(n)
                    .append("\",\"pop_likes\":\"").append(n * 100).append(" Likes\",\"period_time\":\"").append(n)
                    .append(" ชม.\",\"post_detail\":\"Post ").append(n).append("\",\"post_likes\":\"").append(n)
                    .append(" Likes\",\"is_like_post\":").append(n == 2).append(",\"is_supp\":").append(n == 1)
                    .append(",\"post_url\":\"https://shop.example/p/").append(n).append("\"}");
        }
        return "{\"success\":true,\"data\":[" + data + "]}";
    }

    private int pagesSent(String top) {
        int count = 0;
        // Each timeline load sends one form, so this count measures progress in the waits.
        for (Map<String, String> form : sent(TIMELINE)) if (top.equals(form.get("TOP"))) count++;
        return count;
    }

    /** The user taps the timeline tab; its first page loads twice (on creation and after the lookup in onResume). */
    private Activity timeline(Activity main) {
        // The tab strip is the tab layout's first child; child 2 is the third tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        strip.getChildAt(2).performClick();
        waitUntil(() -> pagesSent("1") == 2);
        settle();
        return main;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listRecycleView);
    }

    private static ViewGroup rows(Activity activity) {
        return (ViewGroup) list(activity).getChildAt(0);
    }

    private static View row(Activity activity, int position) {
        ListView rows = (ListView) rows(activity);
        // getChildAt takes an on-screen index, so the first visible position is subtracted: if it
        // is 3, position 5 is child 2.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private Activity laidOut(Activity activity) {
        // Both helpers pass the same 1600 to AppTest's overloads, so waits and reads use matching
        // layouts.
        return laidOut(activity, 1600);
    }

    private static boolean layout(Activity activity) {
        return layout(activity, 1600);
    }

}
