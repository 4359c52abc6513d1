/*
 * Checks MainActivity's three tabs through the action-bar title each one sets, following taps on
 * the tab strip and finger drags on the ViewPager. A tap on a product or shop category is traced
 * to the next screen through three things: the positioncate_id extra passed, the category id that
 * the log and load requests send, and the title and content the target screen shows from canned
 * answers. laidOut measures and lays out at 1080 by 1920 twice, settling between passes, so list
 * rows exist. rows reaches into the list's first child for the row views.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.ProductSwipeActivity;
import com.privevan.app.stylhunt.activity.ShopRankActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.OnboardManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tabs (products, shops, timeline) and the two category lists they hold.
 */
public class MainTabsTest extends AppTest {

    /**
     * Action-bar titles of the products tab and the shops tab, compared through title.
     */
    private static final String PRODUCTS = "เลือกหมวดหมู่สินค้า";
    private static final String SHOPS = "เลือกหมวดหมู่ร้านค้า";

    @Test
    public void tabsFollowTapsAndSwipesAndOpenAtTheIndexFromFavourites() {
        // FavoriteShopFragment sends the user back to the shops tab.
        Activity main = start(MainActivity.class, mainIntent().putExtra("IndexfromFev", 1));
        ViewPager pager = main.findViewById(R.id.viewPager);
        // IndexfromFev 1 opens the shops tab directly.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SHOPS, title(main));
        laidOut(main);
        // The shops list shows each category with its shop count in brackets.
        assertTrue(texts(pager), texts(pager).contains("เสื้อผ้า (420)"));

        tab(main, 2).performClick();
        settle();
        assertEquals("ไทม์ไลน์", title(main));
        // Opening the timeline tab looks the user up by device id.
        assertEquals("device-1", lastSent("/api/v1/user_by_device").get("device"));

        // Dragging right by half the pager width moves back one page, from the timeline tab to the
        // shops tab.
        drag(pager, pager.getWidth() / 2f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SHOPS, title(main));

        tab(main, 0).performClick();
        laidOut(main);
        assertEquals(PRODUCTS, title(main));
        // The products tab holds four category tiles.
        assertEquals(4, rows(main, R.id.listCateProductRecycleView).getChildCount());
    }

    @Test
    public void aProductCategoryTileLogsItsCategoryAndOpensItsSwipeScreen() {
        OnboardManager.getInstance().setIsTinderOnboardingFirst(true);
        AccountManager.getInstance().setAppUserId(42);
        answer("/api/app_get_product_swipe.php",
                "{\"success\":true,\"data\":[{\"product_id\":5,\"product_image\":\"/p5.png\",\"price\":350,\"social_type\":\"f\"}]}");
        Activity main = start(MainActivity.class, mainIntent());
        assertEquals(PRODUCTS, title(main));
        ViewGroup tiles = rows(laidOut(main), R.id.listCateProductRecycleView);
        assertEquals(4, tiles.getChildCount());
        // Waits until a category image has been requested, so the tiles are loaded before the tap.
        waitUntil(() -> !sent("/image/cate_new/rsz_new_shoes_cat2.jpg").isEmpty());

        tiles.getChildAt(2).performClick();  // shoes: tile id 1, logged as category 7
        Map<String, String> log = lastSent("/api/log/kept_log_category_access.php");
        assertEquals("7", log.get("cate_id"));
        assertEquals("42", log.get("user_id"));
        assertEquals("1", log.get("app_version"));
        // Peeking leaves the intent queued, so follow can still start it.
        Intent next = shadowOf(main).peekNextStartedActivity();
        // The tile passes its id 1, the log sent cate_id 7, and the swipe screen's load below
        // sends cateid 2, so one category goes by three ids.
        assertEquals(1, next.getIntExtra("positioncate_id", -1));

        Activity swipe = follow(main);
        assertEquals(ProductSwipeActivity.class, swipe.getClass());
        Map<String, String> load = lastSent("/api/app_get_product_swipe.php");
        assertEquals("2", load.get("cateid"));
        assertEquals("42", load.get("USERID"));
        settle();
        assertEquals("สินค้ารองเท้า", title(swipe));
        String seen = texts(laidOut(swipe).getWindow().getDecorView());
        // The card's price 350 is shown with a THB suffix.
        assertTrue(seen, seen.contains("350 THB"));
    }

    @Test
    public void aShopCategoryRowShowsItsCountAndOpensItsRanking() {
        OnboardManager.getInstance().setIsShopRankingOnboardingFirst(true);
        AccountManager.getInstance().setAppUserId(42);
        answer("/api/app_getshopbycateandpaging.php", "{\"success\":true,\"data\":[{\"shop_id\":7,\"shop_name\":\"Bag Lady\","
                + "\"likes\":\"900\",\"rank\":\"1\",\"page_social\":\"f\",\"is_shop_follow\":false}]}");
        Activity main = start(MainActivity.class, mainIntent());
        tab(main, 1).performClick();
        assertEquals(SHOPS, title(main));
        ViewGroup rows = rows(laidOut(main), R.id.listCateShopRecycleView);
        // Each category row contributes its name with its count plus one empty text, hence the
        // doubled separators.
        assertEquals("เสื้อผ้า (420) |  | รองเท้า (118) |  | กระเป๋า (122) |  | เครื่องสำอางค์ (104) |  | "
                + "ผลิตภัณฑ์บำรุงผิว (67) |  | ", texts(rows));

        rows.getChildAt(2).performClick();  // bags: row id 2, server category 10
        Intent next = shadowOf(main).peekNextStartedActivity();
        // The row's id 2 travels as the extra, and the ranking screen sends CATE 10 for it in its
        // request.
        assertEquals(2, next.getIntExtra("positioncate_id", -1));
        assertEquals(42, next.getIntExtra("userId", -1));
        Activity rank = follow(main);
        assertEquals(ShopRankActivity.class, rank.getClass());
        Map<String, String> load = lastSent("/api/app_getshopbycateandpaging.php");
        assertEquals("10", load.get("CATE"));
        assertEquals("42", load.get("USERID"));
        // The ranking loads from page 1.
        assertEquals("1", load.get("PAGE"));
        settle();
        assertEquals("ร้านค้ากระเป๋า", title(rank));
        String seen = texts(laidOut(rank).getWindow().getDecorView());
        assertTrue(seen, seen.contains("Bag Lady"));
    }

    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static String title(Activity activity) {
        return activity.getActionBar().getTitle().toString();
    }

    private static View tab(Activity activity, int position) {
        // The tab layout's first child is the strip of tab views, indexed by position.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(0);
        return strip.getChildAt(position);
    }

    /** The list rows of a RecyclerView stand-in (a ListView inside it). */
    private static ViewGroup rows(Activity activity, int recyclerId) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(recyclerId)).getChildAt(0);
    }

    /** Lays the window out at a phone's size so list rows exist. */
    private Activity laidOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Two passes with settle in between, so views added after the first layout are measured
        // and laid out as well.
        for (int i = 0; i < 2; i++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            settle();
        }
        return activity;
    }

    /** A finger drag across the pager by dx pixels. */
    private void drag(View pager, float dx) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag starts 10 pixels in from the edge it moves away from, so the full dx stays
        // inside the pager.
        float x = dx > 0 ? 10 : pager.getWidth() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 16 ms apart, each covering a fifth of dx, followed by a release at 400 ms.
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }
}
