/*
 * Drives the shop profile screen under Robolectric against canned server replies, then checks both
 * the forms the screen sends and what it draws. Each test answers the profile path with a body
 * built by profile, starts the screen with a shop id, and reads the profile form back through
 * lastSent. Card handling reuses the static helpers of SwipeCardsTest (card, top, drag, tap,
 * sortedForm), and fly lets queued work and card animations finish between steps. The setup method
 * fixes the user id at 7, which matches the USERID=7 in every asserted form, even where no userId
 * extra is passed.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.ShopProfileActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.OnboardManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A shop's profile, following it, swiping its products and opening one. */
public class ShopProfileTest extends AppTest {
    private static final String PROFILE = "/api/v1/shop_profile";

    /**
     * Sets both shop-profile tutorial flags to true, the state this method's name calls seen.
     */
    @Before
    public void signedInAndTutorialsSeen() {
        AccountManager.getInstance().setAppUserId(7);
        OnboardManager.getInstance().setIsShopProfileOnboardingFirst(true);
        OnboardManager.getInstance().setIsTinderOnboardingRightFirstFromShopProfile(true);
    }

    @Test
    public void profileShowsTheShopFollowsItSwipesItsProductsAndOpensOne() {
        // Data order decides the stack: 1004 is listed last and ends up on top, which is why the
        // first card shown costs 390 and the first drag likes 1004.
        answer(PROFILE, profile(true, false, SwipeCardsTest.card(1003, 450) + "," + SwipeCardsTest.card(1004, 390)));
        answer("/api/app_save_swipe.php", "{\"success\":true}");
        answer("/api/app_getproduct.php", "{\"success\":true,\"data\":[{\"merchantname\":\"Baan Suay\",\"mostpop\":\"\","
                + "\"piccaption\":\"กระเป๋าสาน\",\"price\":450,\"socialtype\":\"i\"}]}");
        // Casting to Integer picks the Serializable overload of putExtra, so these extras arrive
        // boxed rather than as int extras.
        Activity shop = start(ShopProfileActivity.class, new Intent().putExtra("shopid", (Integer) 601)
                .putExtra("userId", (Integer) 7).putExtra("cateID", (Integer) 8).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals("{SHOPID=601, USERID=7}", SwipeCardsTest.sortedForm(lastSent(PROFILE)));
        assertEquals("Baan Suay", shop.getActionBar().getTitle().toString());
        // texts gives each text of the header followed by " | ": follow label, shop name, then the
        // likes string from the profile reply.
        assertEquals("+ ติดตาม | Baan Suay | > 15,200 Likes | ", texts(shop.findViewById(R.id.rltShopHead)));

        TextView follow = shop.findViewById(R.id.btnFollow);
        follow.performClick();
        assertEquals("{SHOPID=601, USERID=7}", SwipeCardsTest.sortedForm(lastSent("/api/app_save_shop.php")));
        assertEquals("ติดตามแล้ว", follow.getText().toString());
        assertEquals(shop.getColor(R.color.dark_medium_grey), ((ColorDrawable) follow.getBackground()).getColor());

        ViewGroup cards = cards(shop);
        fly();
        assertEquals("390 THB | ", texts(SwipeCardsTest.top(cards)));
        // Dragging half the container width to the right likes the top card; this form carries
        // fragment=s where the swipe screen sends p, and cate_id matches the cateID extra of 8.
        SwipeCardsTest.drag(cards, cards.getWidth() / 2f);
        assertEquals("{PRODUCTID=1004, TYPE=y, USERID=7, app_version=1, cate_id=8, fragment=s}",
                SwipeCardsTest.sortedForm(lastSent("/api/app_save_swipe.php")));
        fly();
        // With 1004 gone, 1003 is on top; a tap without movement opens its detail, whose product
        // request carries ACTID=1003 and AFFILIATE=true from the affiliate profile.
        SwipeCardsTest.tap(cards);
        Activity detail = follow(shop);
        assertEquals(ProductDetailActivity.class, detail.getClass());
        assertEquals("{ACTID=1003, AFFILIATE=true, USERID=7}", SwipeCardsTest.sortedForm(lastSent("/api/app_getproduct.php")));
        assertEquals("กระเป๋าสาน", ((TextView) detail.findViewById(R.id.tvDetailHead)).getText().toString());
    }

    @Test
    public void aNonAffiliateShopSavesElsewhereAndReloadsOnceItsCardsAreGone() {
        // A non-affiliate shop the user already follows, holding one card priced 0, so the follow
        // button starts on the followed label.
        answer(PROFILE, profile(false, true, SwipeCardsTest.card(2001, 0)));
        Activity shop = start(ShopProfileActivity.class, new Intent().putExtra("shopid", (Integer) 602));
        assertEquals("{SHOPID=602, USERID=7}", SwipeCardsTest.sortedForm(lastSent(PROFILE)));
        TextView follow = shop.findViewById(R.id.btnFollow);
        assertEquals("ติดตามแล้ว", follow.getText().toString());
        follow.performClick();
        assertEquals("a followed shop's button unfollows it", "+ ติดตาม", follow.getText().toString());
        assertEquals("{SHOPID=602, USERID=7}", SwipeCardsTest.sortedForm(lastSent("/api/app_delete_shop.php")));
        // tvNoData is shown by alpha: 0 while a card is on the stack, 1 once the stack is empty.
        assertEquals(0f, shop.findViewById(R.id.tvNoData).getAlpha(), 0f);

        shop.findViewById(R.id.btnDetail).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        // The detail intent carries cateID 99 although this start passed no cateID extra, and
        // isAffiliate mirrors the profile's false.
        assertEquals(2001, detail.getSerializableExtra("productid"));
        assertEquals(false, detail.getSerializableExtra("isAffiliate"));
        assertEquals(99, detail.getSerializableExtra("cateID"));
        assertEquals("s", detail.getStringExtra("fragment_enter"));

        // Re-answered before the dislike so the reload that follows the last card returns an empty
        // shop.
        answer(PROFILE, profile(false, true, ""));
        shop.findViewById(R.id.ibtnDoNotLike).performClick();
        // Non-affiliate saves go to their own path with only PRODUCTID, TYPE and USERID; TYPE=n
        // marks a dislike.
        assertEquals("{PRODUCTID=2001, TYPE=n, USERID=7}", SwipeCardsTest.sortedForm(lastSent("/api/app_save_swipe_non_aff.php")));
        // The dislike empties the one-card stack and the screen fetches the profile again, two
        // profile forms in all.
        waitUntil(() -> sent(PROFILE).size() == 2);
        fly();
        assertEquals(0, cards(shop).getChildCount());
        assertEquals("an empty shop says so", 1f, shop.findViewById(R.id.tvNoData).getAlpha(), 0f);
        shop.findViewById(R.id.btnDetail).performClick();
        assertNull("no card, no detail", shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void theSpinnerGoesWithAFailedOrLeftLoadAndRotationOrLeavingKeepsTheCardsAndSaves() {
        // PROFILE has no answer yet, so this first load fails and its spinner must be dismissed
        // rather than left up.
        ActivityController<ShopProfileActivity> shop = Robolectric.buildActivity(ShopProfileActivity.class,
                new Intent().putExtra("shopid", (Integer) 601)).setup();
        settle();
        assertFalse("a failed load drops its spinner", ShadowDialog.getLatestDialog().isShowing());

        answer(PROFILE, profile(true, false, SwipeCardsTest.card(1003, 450) + "," + SwipeCardsTest.card(1004, 390)));
        // A 3000 ms delay keeps the reload pending so the recreated screen shows a spinner;
        // clearing it lets the load after the next recreate finish.
        delays.put(PROFILE, 3000L);
        shop.recreate();
        Dialog spinner = ShadowDialog.getLatestDialog();
        delays.clear();
        shop.recreate();
        assertFalse("rotating drops the pending load's spinner", spinner.isShowing());
        waitUntil(() -> cards(shop.get()).getChildCount() == 2);
        // Recreating once the cards are loaded must bring both of them back.
        shop.recreate();
        waitUntil(() -> cards(shop.get()).getChildCount() == 2);

        // The 500 ms delay on the active log keeps work pending while the screen is paused and
        // stopped, and the swipe save from the click must still go out.
        delays.put("/api/app_save_log_active.php", 500L);
        shop.get().findViewById(R.id.ibtnDoNotLike).performClick();
        shop.pause().stop();
        waitUntil(() -> sent("/api/app_save_swipe.php").size() == 1);
        shop.restart().resume();
        // Counted after resume, so the wait below looks only for the reload the second dislike
        // causes by emptying the two-card stack.
        int loads = sent(PROFILE).size();
        shop.get().findViewById(R.id.ibtnDoNotLike).performClick();
        waitUntil(() -> sent(PROFILE).size() == loads + 1);
    }

    private static ViewGroup cards(Activity shop) {
        return shop.findViewById(R.id.layoutview);
    }

    private void fly() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * For example profile(false, true, "") gives a followed, non-affiliate Baan Suay with likes
     * 15,200 and an empty data array; products is pasted in raw, so it must already be
     * comma-joined card objects.
     */
    private static String profile(boolean affiliate, boolean followed, String products) {
        return "{\"success\":true,\"shop_name\":\"Baan Suay\",\"likes\":\"15,200\",\"image_profile_url\":\"/s/1.png\","
                + "\"is_affileate\":" + affiliate + ",\"is_shop_follow\":" + followed + ",\"data\":[" + products + "]}";
    }
}
