/*
 * Runs the product swipe screen under Robolectric against canned card batches and swipe-save
 * replies, checking the forms sent, the tutorials, the action-bar heart and the detail intents.
 * The static helpers card, sortedForm, top, tap and drag are shared with ShopProfileTest, which
 * drives its card stack the same way. Gestures are built as MotionEvents dispatched to the card
 * container, and fly or settle let animations and network work finish before each check.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.ProductSwipeActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.OnboardManager;
import com.privevan.app.stylhunt.view.TinderOnboardTestALayout;
import com.privevan.app.stylhunt.view.TinderOnboardTestCLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product swipe screen, and the card stack rules it rests on. */
public class SwipeCardsTest extends AppTest {
    private static final String CARDS = "/api/app_get_product_swipe.php";
    private static final String SAVE = "/api/app_save_swipe.php";

    @Test
    public void swipingSavesEachCardShowsTheTutorialsAndLoadsTheNextBatch() {
        AccountManager.getInstance().setAppUserId(7);
        // Data order decides the stack: 1002, listed last, is on top, so the first card shown is
        // 290 THB.
        answer(CARDS, "{\"success\":true,\"data\":[" + card(1001, 590) + "," + card(1002, 290) + "]}");
        answer(SAVE, "{\"success\":true}");
        // positioncate_id 0 is asked for as cateid=1.
        Activity swipe = start(ProductSwipeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductSwipeActivity.class).putExtra("positioncate_id", 0).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        fly();
        assertEquals("{USERID=7, cateid=1}", sortedForm(lastSent(CARDS)));
        assertEquals("สินค้าเสื้อผ้า", swipe.getActionBar().getTitle().toString());

        // No onboarding flag is set, so step A of the first-use tutorial is the latest dialog;
        // tapping its first panel shows panel B and tapping B closes it.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial instanceof TinderOnboardTestALayout && tutorial.isShowing());
        tutorial.findViewById(R.id.lnOnbA).performClick();
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.ivLayB).getVisibility());
        tutorial.findViewById(R.id.lnOnbB).performClick();
        assertFalse(tutorial.isShowing());

        ViewGroup cards = swipe.findViewById(R.id.layoutview);
        assertEquals("290 THB | ", texts(top(cards)));
        // Half the container width to the right likes the top card, 1002, and this first like
        // opens the C tutorial.
        drag(cards, cards.getWidth() / 2f);
        assertEquals("{PRODUCTID=1002, TYPE=y, USERID=7, app_version=1, cate_id=8, fragment=p}", sortedForm(lastSent(SAVE)));
        Dialog firstLike = ShadowDialog.getLatestDialog();
        assertTrue(firstLike instanceof TinderOnboardTestCLayout && firstLike.isShowing());
        firstLike.findViewById(R.id.btnOffOnBoard).performClick();
        assertFalse(firstLike.isShowing());
        fly();
        // With SAVE answered success true the heart is off after the like; in the next test failed
        // saves keep it on.
        assertEquals("a saved like turns the heart off", R.drawable.btn_fev_off, heart(swipe));
        assertEquals("590 THB | ", texts(top(cards)));

        // The next batch is answered before the last card goes, so disliking 1001 empties the
        // stack and fetches one card, 1003.
        answer(CARDS, "{\"success\":true,\"data\":[" + card(1003, 450) + "]}");
        swipe.findViewById(R.id.ibtnDoNotLike).performClick();
        waitUntil(() -> sent(SAVE).size() == 2);
        assertEquals("{PRODUCTID=1001, TYPE=n, USERID=7, app_version=1, cate_id=8, fragment=p}", sortedForm(lastSent(SAVE)));
        waitUntil(() -> sent(CARDS).size() == 2);
        fly();
        assertEquals("450 THB | ", texts(top(cards)));
        swipe.findViewById(R.id.ibtnDoLike).performClick();
        waitUntil(() -> sent(SAVE).size() == 3);
        fly();
        // Liking 1003 must not bring the C tutorial back, nor a new start bring back tutorial A.
        assertSame("the first-like tutorial shows once", firstLike, ShadowDialog.getLatestDialog());

        start(ProductSwipeActivity.class, new Intent().putExtra("positioncate_id", 0));
        assertSame("the first-use tutorial shows once", firstLike, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theTopCardIsTheLastItemAndEachCardReportsOnce() {
        AccountManager.getInstance().setAppUserId(7);
        // Both tutorials are marked seen, and SAVE answers success false for every save.
        OnboardManager.getInstance().setIsTinderOnboardingFirst(true);
        OnboardManager.getInstance().setIsTinderOnboardingRightFirst(true);
        answer(CARDS, "{\"success\":true,\"data\":[" + card(1001, 0) + "," + card(1002, 290) + "," + card(1003, 450) + "]}");
        answer(SAVE, "{\"success\":false}");
        // positioncate_id 98 is sent as cateid=99, and 1003, last of three, is on top.
        Activity swipe = start(ProductSwipeActivity.class, new Intent().putExtra("positioncate_id", 98));
        fly();
        assertEquals("{USERID=7, cateid=99}", sortedForm(lastSent(CARDS)));
        ViewGroup cards = swipe.findViewById(R.id.layoutview);
        assertEquals("450 THB | ", texts(top(cards)));

        swipe.findViewById(R.id.btnDetail).performClick();
        assertDetail(swipe, 1003, 99);
        tap(cards);
        // The button's intent carries cateID 99 while the tap's carries none, which assertDetail
        // checks as null.
        assertDetail(swipe, 1003, null);
        // A 20 px drag is too short to count as a swipe: nothing starts and nothing is saved.
        drag(cards, 20);
        fly();
        assertNull("a short drag slides back", shadowOf(swipe).getNextStartedActivity());
        assertTrue(sent(SAVE).isEmpty());

        // Two quick likes remove 1003 and then 1002; both saves fail, so the heart stays lit.
        swipe.findViewById(R.id.ibtnDoLike).performClick();
        swipe.findViewById(R.id.ibtnDoLike).performClick();
        waitUntil(() -> sent(SAVE).size() == 2);
        fly();
        assertEquals("the heart stays lit while no like is saved",
                R.drawable.btn_fev_on, heart(swipe));
        // 1001 has price 0, so its card shows no price text.
        assertEquals("no price, no price tag", "", texts(top(cards)));
        swipe.findViewById(R.id.btnDetail).performClick();
        assertDetail(swipe, 1001, 99);

        // The empty batch answers the reload that the left drag, a dislike of 1001, causes.
        answer(CARDS, "{\"success\":true,\"data\":[]}");
        drag(cards, -cards.getWidth() / 2f);
        waitUntil(() -> sent(CARDS).size() == 2);
        fly();
        // A like with no card left sends nothing: three saves, top card first, and still two card
        // requests.
        swipe.findViewById(R.id.ibtnDoLike).performClick();
        settle();
        List<String> saves = new ArrayList<>();
        for (Map<String, String> form : sent(SAVE)) saves.add(form.get("PRODUCTID") + form.get("TYPE") + form.get("cate_id"));
        assertEquals("[1003y99, 1002y99, 1001n99]", saves.toString());
        assertEquals(2, sent(CARDS).size());
        assertEquals(0, cards.getChildCount());
        swipe.findViewById(R.id.btnDetail).performClick();
        assertNull("no card, no detail", shadowOf(swipe).getNextStartedActivity());
    }

    @Test
    public void aLikeOnTheLastCardAnsweredAfterTheScreenIsGoneIsHarmless() {
        OnboardManager.getInstance().setIsTinderOnboardingFirst(true);
        OnboardManager.getInstance().setIsTinderOnboardingRightFirst(true);
        answer(CARDS, "{\"success\":true,\"data\":[" + card(1001, 590) + "]}");
        answer(SAVE, "{\"success\":true}");
        ActivityController<ProductSwipeActivity> swipe = Robolectric.buildActivity(ProductSwipeActivity.class, new Intent()).setup();
        waitUntil(() -> ((ViewGroup) swipe.get().findViewById(R.id.layoutview)).getChildCount() == 1);
        // The 200 ms delay makes the like's reply arrive after the screen is destroyed; the like
        // must still be saved exactly once.
        delays.put(SAVE, 200L);
        swipe.get().findViewById(R.id.ibtnDoLike).performClick();
        swipe.pause().stop().destroy();
        settle();
        settle();
        assertEquals(1, sent(SAVE).size());
    }

    /** Lets layout and the card animations run. */
    private void fly() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void assertDetail(Activity swipe, int productId, Integer cateId) {
        // getNextStartedActivity removes the intent, so each call checks the next start in order;
        // cateId is null for a start without that extra.
        Intent detail = shadowOf(swipe).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(productId, detail.getSerializableExtra("productid"));
        assertEquals(cateId, detail.getSerializableExtra("cateID"));
        assertEquals(true, detail.getSerializableExtra("isAffiliate"));
        assertEquals(true, detail.getBooleanExtra("isTinder", false));
        assertEquals("t", detail.getStringExtra("fragment_enter"));
    }

    /** The picture of the heart the action bar shows. */
    static int heart(Activity activity) {
        TextView item = activity.findViewById(R.id.action_favorite);
        // Index 0 is the left compound drawable; the shadow reports the resource it was created
        // from.
        return shadowOf(item.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    static String card(int id, int price) {
        // card(1003, 450) gives product_id 1003, product_image /p/1003.png, price 450, social_type
        // f.
        return "{\"product_id\":" + id + ",\"product_image\":\"/p/" + id + ".png\",\"price\":" + price + ",\"social_type\":\"f\"}";
    }

    static String sortedForm(Map<String, String> form) {
        // A TreeMap orders keys by String order, where upper case sorts before lower case, so
        // USERID precedes app_version and the string is the same whatever order the form was built
        // in.
        return new java.util.TreeMap<>(form).toString();
    }

    static View top(ViewGroup cards) {
        // The last child is drawn last, over the rest, so it is the top card.
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    /** A press and release in the middle of the container, without moving. */
    static void tap(ViewGroup cards) {
        long t = SystemClock.uptimeMillis();
        // Both events share one downTime and the up comes 80 ms later at the same point.
        touch(cards, t, t, MotionEvent.ACTION_DOWN, 0);
        touch(cards, t, t + 80, MotionEvent.ACTION_UP, 0);
    }

    /** A slow drag from the middle of the container, dx pixels sideways. */
    static void drag(ViewGroup cards, float dx) {
        long t = SystemClock.uptimeMillis();
        touch(cards, t, t, MotionEvent.ACTION_DOWN, 0);
        // For dx 20 the moves land at +5, +10, +15 and +20 px, 200 ms apart, and the up follows at
        // 1000 ms.
        for (int i = 1; i <= 4; i++) touch(cards, t, t + 200 * i, MotionEvent.ACTION_MOVE, dx * i / 4);
        touch(cards, t, t + 1000, MotionEvent.ACTION_UP, dx);
    }

    private static void touch(ViewGroup cards, long down, long at, int action, float dx) {
        // x is the container's centre plus dx and y its centre; recycle hands the event back to
        // MotionEvent's pool after dispatch.
        MotionEvent event = MotionEvent.obtain(down, at, action, cards.getWidth() / 2f + dx, cards.getHeight() / 2f, 0);
        cards.dispatchTouchEvent(event);
        event.recycle();
    }
}
