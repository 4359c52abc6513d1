package com.privevan.app.stylhunt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privevan.app.stylhunt.activity.ShopProfileActivity;
import com.privevan.app.stylhunt.activity.ShopRankActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.OnboardManager;
import com.privevan.app.stylhunt.view.ShopRankingOnboardALayout;
import com.privevan.app.stylhunt.view.ShopRankingOnboardBLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop ranking of one category: its list, pages, refresh, follow button, tutorial and links.
 */
public class ShopRankingTest extends AppTest {

    private static final String SHOPS = "/api/app_getshopbycateandpaging.php";
    @Test
    public void aCategorysRankingListsItsShopsAndOpensAShopsProfile() {
        OnboardManager.getInstance().setIsShopRankingOnboardingFirst(true);
        // The #1 suffix ties this answer to page 1, the PAGE the first form carries; shops(1, 2)
        // gives Shop 1 (id 601) and Shop 2 (id 602, followed).
        answer(SHOPS + "#1", shops(1, 2));
        Activity rank = start(ShopRankActivity.class, fromCategory(0));
        // Map.of compares the whole form, so no field beyond these four may be sent; position 0
        // gives CATE 8, and USERID 7 matches the userId extra.
        assertEquals(Map.of("USERID", "7", "CATE", "8", "SOCIAL", "f", "PAGE", "1"), lastSent(SHOPS));
        assertEquals("ร้านค้าเสื้อผ้า", rank.getActionBar().getTitle().toString());
        // Each row reads rank, follow label, name, likes; row 2 shows the followed label because
        // shops marks n == 2 as followed.
        assertEquals("1 | + ติดตาม | Shop 1 | 100 | 2 | ติดตามแล้ว | Shop 2 | 200 | ", texts(rows(laidOut(rank))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());  // the loading spinner is gone

        row(rank, 1).findViewById(R.id.btnAccessShop).performClick();
        // getNextStartedActivity removes the intent, so the access-button start is not the one
        // follow(rank) opens below.
        Intent access = shadowOf(rank).getNextStartedActivity();
        assertEquals(602, access.getIntExtra("shopid", -1));
        assertEquals(8, access.getIntExtra("cateID", -1));
        row(rank, 0).findViewById(R.id.ivShop).performClick();
        // peek leaves the logo's intent queued for follow(rank), which must land on
        // ShopProfileActivity and send its profile form.
        Intent logo = shadowOf(rank).peekNextStartedActivity();
        assertEquals(601, logo.getIntExtra("shopid", -1));
        assertEquals(7, logo.getIntExtra("userId", -1));
        assertEquals(ShopProfileActivity.class, follow(rank).getClass());
        assertEquals(Map.of("SHOPID", "601", "USERID", "7"), lastSent("/api/v1/shop_profile"));
    }

    @Test
    public void theFollowButtonFollowsAndUnfollowsAndKeepsItsStateOnRebind() {
        OnboardManager.getInstance().setIsShopRankingOnboardingFirst(true);
        answer(SHOPS + "#1", shops(1, 2));
        Activity rank = laidOut(start(ShopRankActivity.class, fromCategory(0)));
        Button follow = row(rank, 0).findViewById(R.id.btnFollow);
        assertLook(follow, "+ ติดตาม", R.color.stylhunt_pink, R.color.stylhunt_white);

        follow.performClick();
        assertLook(follow, "ติดตามแล้ว", R.color.stylhunt_background_gray, R.color.dark_medium_grey);
        assertEquals(Map.of("USERID", "7", "SHOPID", "601"), lastSent("/api/app_save_shop.php"));
        // A full rebind must redraw the row with the followed look it had after the click.
        list(rank).getAdapter().notifyDataSetChanged();
        assertLook(row(laidOut(rank), 0).findViewById(R.id.btnFollow), "ติดตามแล้ว", R.color.stylhunt_background_gray,
                R.color.dark_medium_grey);

        row(rank, 0).findViewById(R.id.btnFollow).performClick();
        assertLook(row(rank, 0).findViewById(R.id.btnFollow), "+ ติดตาม", R.color.stylhunt_pink, R.color.stylhunt_white);
        assertEquals(Map.of("USERID", "7", "SHOPID", "601"), lastSent("/api/app_delete_shop.php"));

        // Row 1 is shop 602, which the data marks followed, so its first click unfollows it: the
        // second delete of this test, while the save count stays at one.
        Button followed = row(rank, 1).findViewById(R.id.btnFollow);
        followed.performClick();
        assertLook(followed, "+ ติดตาม", R.color.stylhunt_pink, R.color.stylhunt_white);
        waitUntil(() -> sent("/api/app_delete_shop.php").size() == 2);
        assertEquals("602", lastSent("/api/app_delete_shop.php").get("SHOPID"));
        assertEquals(1, sent("/api/app_save_shop.php").size());
    }

    /** EndlessRecyclerOnScrollListener through the ranking list. */
    @Test
    public void pagingAsksForEachNextPageOnceAndStartsAgainFromPageTwoAfterAPullToRefresh() {
        OnboardManager.getInstance().setIsShopRankingOnboardingFirst(true);
        // Page 1 holds 10 shops, page 2 three more (11 to 13) and page 3 none, so the list settles
        // at 13 rows.
        answer(SHOPS + "#1", shops(1, 10));
        answer(SHOPS + "#2", shops(11, 3));
        answer(SHOPS + "#3", shops(14, 0));
        Activity rank = laidOut(start(ShopRankActivity.class, fromCategory(0)));
        RecyclerView list = list(rank);
        waitUntil(() -> layout(rank) && list.getAdapter().getItemCount() == 13);
        // After scrolling to the last row, position 12, the test waits until pages 2 and 3 have
        // both been asked for.
        list.scrollToPosition(12);
        String end = texts(rows(laidOut(rank)));
        assertTrue(end, end.contains("13 | + ติดตาม | Shop 13 | 1300 | "));
        waitUntil(() -> layout(rank) && pagesSent().size() == 3);
        // Scrolling away and back must not ask again: the pages stay 1, 2, 3.
        list.scrollToPosition(0);
        laidOut(rank);
        list.scrollToPosition(12);
        laidOut(rank);
        assertEquals(Arrays.asList("1", "2", "3"), pagesSent());

        list.scrollToPosition(0);
        // The pull asks for page 1 and then pages 2 and 3 again; 13 rows afterwards means
        // refreshed pages replace the old rows instead of adding to them, and the refresh spinner
        // must be stopped.
        pull(laidOut(rank).findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> layout(rank) && pagesSent().size() == 6);
        laidOut(rank);
        assertEquals(Arrays.asList("1", "2", "3", "1", "2", "3"), pagesSent());
        assertEquals(13, list.getAdapter().getItemCount());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) rank.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void theTwoStepTutorialShowsOnFirstUseOnly() {
        // No onboarding flag is set here, so the first start shows step A.
        answer(SHOPS + "#1", shops(1, 1));
        start(ShopRankActivity.class, fromCategory(1));
        Dialog a = showing(ShopRankingOnboardALayout.class);
        a.findViewById(R.id.ivShopRankingOnboard).performClick();
        settle();
        assertFalse(a.isShowing());
        Dialog b = showing(ShopRankingOnboardBLayout.class);
        // The flag reads false while step B shows and true once B is closed, so the second start
        // below must not show step A.
        assertFalse(OnboardManager.getInstance().isShopRankingOnboardingFirst());
        b.findViewById(R.id.ivShopRankingOnboard).performClick();
        settle();
        assertFalse(b.isShowing());
        assertTrue(OnboardManager.getInstance().isShopRankingOnboardingFirst());

        // Only dialogs shown after this count are checked, since the list still holds those of the
        // first start.
        int shown = ShadowDialog.getShownDialogs().size();
        start(ShopRankActivity.class, fromCategory(1));
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(dialog instanceof ShopRankingOnboardALayout);
        }
    }

    @Test
    public void aLinkWithCateindexOpensThatCategorysRankingForTheSignedInUser() {
        OnboardManager.getInstance().setIsShopRankingOnboardingFirst(true);
        AccountManager.getInstance().setAppUserId(31);
        answer(SHOPS + "#1", shops(1, 1));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("stylhunt://shoprank?cateindex=2"));
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ShopRankActivity.class.getName(), target.activityInfo.name);
        Activity rank = start(ShopRankActivity.class, link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name));
        // No userId extra here, so USERID 31 matches the signed-in account; cateindex 2 gives CATE
        // 10 and the bag category title.
        assertEquals(Map.of("USERID", "31", "CATE", "10", "SOCIAL", "f", "PAGE", "1"), lastSent(SHOPS));
        assertEquals("ร้านค้ากระเป๋า", rank.getActionBar().getTitle().toString());
        assertTrue(texts(rows(laidOut(rank))).contains("Shop 1"));

        // A cateindex that is not a number leaves the positioncate_id extra of 1 in force, which
        // gives CATE 7.
        start(ShopRankActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("stylhunt://shoprank?cateindex=bags"))
                .putExtra("positioncate_id", 1));
        waitUntil(() -> sent(SHOPS).size() == 2);
        assertEquals("a link without a number keeps the extra's category", "7", lastSent(SHOPS).get("CATE"));
    }

    @Test
    public void theBadgeRefreshStopsWhileTheRankingIsPaused() throws InterruptedException {
        OnboardManager.getInstance().setIsShopRankingOnboardingFirst(true);
        int before = badgeThreads();
        // Ending paused is the point: after the second pause no badge polling thread from this
        // screen may remain.
        Robolectric.buildActivity(ShopRankActivity.class, fromCategory(0)).setup().pause().resume().pause();
        // A real sleep, because the counted threads are real threads and do not advance with the
        // Robolectric main looper.
        Thread.sleep(3500);
        assertEquals(before, badgeThreads());
    }

    /** The polling threads the screen's badge refresh has running. */
    private static int badgeThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The prefix also matches classes nested in RefreshHeadBadge; break stops one
                // thread being counted twice.
                if (frame.getClassName().startsWith(ShopRankActivity.class.getName() + "$RefreshHeadBadge")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** As CateShopListRecycleAdapter starts it. */
    private static Intent fromCategory(int position) {
        // userId is boxed to Integer, choosing putExtra's Serializable overload; positioncate_id 0
        // leads to CATE 8 in the forms this class checks.
        return new Intent(RuntimeEnvironment.getApplication(), ShopRankActivity.class).putExtra("positioncate_id", position)
                .putExtra("userId", (Integer) 7).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Shops number from..from+count-1, ids 600+n; shop 2 is followed. */
    private static String shops(int from, int count) {
        StringBuilder data = new StringBuilder();
        for (int n = from; n < from + count; n++) {
            // For shops(1, 2): shop_id 601, Shop 1, likes 100, rank 1, is_shop_follow false, then
            // 602 with likes 200 and is_shop_follow true; count 0 gives an empty data array.
            data.append(n == from ? "" : ",").append("{\"shop_id\":").append(600 + n).append(",\"shop_name\":\"Shop ").append(n)
                    .append("\",\"likes\":\"").append(n * 100).append("\",\"rank\":").append(n)
                    .append(",\"page_social\":\"f\",\"is_shop_follow\":").append(n == 2).append('}');
        }
        return "{\"success\":true,\"data\":[" + data + "]}";
    }

    private List<String> pagesSent() {
        List<String> out = new ArrayList<>();
        // PAGE values in the order the forms were sent, so a page asked twice shows up twice.
        for (Map<String, String> form : sent(SHOPS)) out.add(form.get("PAGE"));
        return out;
    }

    private static void assertLook(Button button, String text, int background, int textColour) {
        android.content.res.Resources res = button.getResources();
        assertEquals(text, button.getText().toString());
        // Colours are resolved through the button's resources so they compare as ARGB ints.
        assertEquals(res.getColor(background), ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(res.getColor(textColour), button.getCurrentTextColor());
    }

    private static Dialog showing(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first shown dialog of that type still on screen, passing over dismissed
            // ones of the same type.
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        throw new AssertionError(type.getSimpleName() + " not showing");
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listRecycleView);
    }

    private static ViewGroup rows(Activity activity) {
        // The rows live in the list's first child, which row then treats as a ListView.
        return (ViewGroup) list(activity).getChildAt(0);
    }

    private static View row(Activity activity, int position) {
        android.widget.ListView rows = (android.widget.ListView) rows(activity);
        // Child indexes start at the first visible row: with first visible position 3, position 5
        // is child 2.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private Activity laidOut(Activity activity) {
        return laidOut(activity, 800);
    }

    private static boolean layout(Activity activity) {
        return layout(activity, 800);
    }

}
