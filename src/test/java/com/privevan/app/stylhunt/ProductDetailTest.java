/*
 * Covers the product detail screen from its load request to its contact button. That button either
 * opens a product chat, opens a supplier chat, or logs a lead and opens the product's web page,
 * depending on the product's is_supp answer and the isAffiliate extra. A @Before method signs user
 * 7 in for every test. product builds one canned answer whose price and supplier fields vary per
 * test. content returns the screen's content container, whose texts and children the assertions
 * read.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.ProductSwipeActivity;
import com.privevan.app.stylhunt.activity.WebViewActivity;
import com.privevan.app.stylhunt.fragment.WebViewFragment;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.manager.OnboardManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail and contacting its seller by chat or on its web page. */
public class ProductDetailTest extends AppTest {
    /**
     * Product load endpoint; its form always carries ACTID, AFFILIATE and USERID.
     */
    private static final String PRODUCT = "/api/app_getproduct.php";
    /**
     * Lead log endpoint, sent before a non-supplier product's page opens.
     */
    private static final String LEAD = "/api/app_save_log_leadgen.php";

    @Before
    public void signedIn() {
        AccountManager.getInstance().setAppUserId(7);
        OnboardManager.getInstance().setIsTinderOnboardingFirst(true);
    }

    @Test
    public void tappingASwipeCardShowsItsProduct() {
        // card, tap and sortedForm come from SwipeCardsTest, so the deck is built and tapped the
        // same way in both tests.
        answer("/api/app_get_product_swipe.php", "{\"success\":true,\"data\":[" + SwipeCardsTest.card(1001, 590) + "]}");
        answer(PRODUCT, product(590, "true, \"supplierid\": 0"));
        Activity swipe = start(ProductSwipeActivity.class, new Intent().putExtra("positioncate_id", 0));
        // Lets 100 ms of delayed main-looper work run, so the card view exists before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SwipeCardsTest.tap(swipe.findViewById(R.id.layoutview));
        Activity detail = follow(swipe);

        // sortedForm prints the form in key order, so the whole request compares as one string.
        assertEquals("{ACTID=1001, AFFILIATE=true, USERID=7}", SwipeCardsTest.sortedForm(lastSent(PRODUCT)));
        // The bold tags in the merchant name and caption are not in the shown text, and the price
        // shows with a baht sign.
        assertEquals("Baan Suay | ฿ 590 | เดรสลายดอก Flora | ผ้าชีฟองนุ่ม | ติดต่อผู้ขาย | ", texts(content(detail)));
    }

    @Test
    public void theMessageButtonOpensAProductOrASupplierChat() {
        answer("/api/v1/user_by_device", "{\"success\":true,\"data\":[{\"account_id\":7}]}");
        // is_supp true with supplierid 55, and price 0 to check that a zero price is hidden.
        answer(PRODUCT, product(0, "true, \"supplierid\": 55"));
        Activity detail = start(ProductDetailActivity.class, new Intent().putExtra("productid", (Integer) 1001)
                .putExtra("isAffiliate", (Boolean) true).putExtra("fragment_enter", "s").putExtra("cateID", (Integer) 8));
        assertEquals("{ACTID=1001, AFFILIATE=true, USERID=7}", SwipeCardsTest.sortedForm(lastSent(PRODUCT)));
        assertEquals("a price of 0 is not shown", View.GONE, detail.findViewById(R.id.tvProduct_Price).getVisibility());
        detail.findViewById(R.id.rltToMessage).performClick();
        Activity chat = follow(detail);
        assertEquals(ChatActivity.class, chat.getClass());
        // With isAffiliate true the chat opens per product: productId 1001 and cate_id 8 come from
        // the intent extras.
        assertEquals("{app_version=1, cate_id=8, fragment=s, productId=1001, userId=7}",
                SwipeCardsTest.sortedForm(lastSent("/api/app_set_chat_t_user_first.php")));

        detail = start(ProductDetailActivity.class, new Intent().putExtra("productid", (Integer) 77)
                .putExtra("isAffiliate", (Boolean) false).putExtra("fragment_enter", "l").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals("{ACTID=77, AFFILIATE=false, USERID=7}", SwipeCardsTest.sortedForm(lastSent(PRODUCT)));
        detail.findViewById(R.id.rltToMessage).performClick();
        assertEquals(ChatActivity.class, follow(detail).getClass());
        // With isAffiliate false the supplier endpoint is used with supplierId 55, and cate_id is
        // 0 when no cateID extra is given.
        assertEquals("{app_version=1, cate_id=0, fragment=l, supplierId=55, userId=7}",
                SwipeCardsTest.sortedForm(lastSent("/api/app_set_chat_t_user_first_supp.php")));
    }

    @Test
    public void otherProductsOpenTheirPageOnceTheLeadIsLoggedAndBackWalksItsHistory() {
        // is_supp false, so the message button leads to the product's web page instead of a chat.
        answer(PRODUCT, product(590, "false, \"supplierid\": 0"));
        Activity detail = start(ProductDetailActivity.class, new Intent().putExtra("productid", (Integer) 77)
                .putExtra("isAffiliate", (Boolean) false).putExtra("fragment_enter", "f").putExtra("isTinder", (Boolean) false));
        detail.findViewById(R.id.rltToMessage).performClick();
        // Peeking keeps the intent, so the same page can be started again below once the lead log
        // answers failure.
        Intent open = shadowOf(detail).peekNextStartedActivity();
        Activity page = follow(detail);
        assertEquals(WebViewActivity.class, page.getClass());
        // The lead log names the product's link, the product id and the user.
        assertEquals("{LINK=https://shop.example/p/77, PRODUCTID=77, USERID=7}", SwipeCardsTest.sortedForm(lastSent(LEAD)));
        assertEquals("the page opens when the lead log fails", 1, content(page).getChildCount());

        // The lead endpoint now answers failure; the page still opens and loads the link.
        answer(LEAD, "{\"success\":false}");
        page = start(WebViewActivity.class, open);
        WebView web = (WebView) content(page).getChildAt(0);
        // The page's web view is the one WebViewFragment exposes statically.
        assertSame(WebViewFragment.getWebView(), web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://shop.example/p/77", shadow.getLastLoadedUrl());
        // Three entries in the history give back somewhere to go.
        for (String link : new String[]{"https://shop.example/p/77", "https://shop.example/sizes", "https://shop.example/faq"}) {
            shadow.pushEntryToHistory(link);
        }
        back(page);
        // Back with history goes back once inside the web view and keeps the activity open; the
        // home menu item then closes it.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());

        // typeIndex "P" with headLink opens a link directly, without a product.
        page = start(WebViewActivity.class, new Intent().putExtra("headLink", "https://blog.example/post/3").putExtra("typeIndex", "P"));
        assertEquals("https://blog.example/post/3", shadowOf(WebViewFragment.getWebView()).getLastLoadedUrl());
        back(page);
        assertTrue("Back on a first page closes it, whatever the last page walked", page.isFinishing());
    }

    @Test
    public void leavingBeforeTheProductComesLoadsItAgainOnReturn() {
        answer(PRODUCT, product(590, "true, \"supplierid\": 0"));
        // Holds the product answer for 3000 ms, so the activity is paused and stopped before the
        // answer arrives.
        delays.put(PRODUCT, 3000L);
        org.robolectric.android.controller.ActivityController<ProductDetailActivity> detail = org.robolectric.Robolectric
                .buildActivity(ProductDetailActivity.class, new Intent().putExtra("productid", (Integer) 1001)).setup();
        detail.pause().stop();
        // With the delay cleared, the text appears only if returning to the screen requests the
        // product again.
        delays.clear();
        detail.restart().resume();
        waitUntil(() -> texts(content(detail.get())).contains("เดรสลายดอก Flora"));
    }

    private static void back(Activity page) {
        // Calls onKeyDown directly, so the activity's own back handling runs.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(R.id.contentContainer);
    }

    /** A product of the shop "Baan Suay"; supplier gives is_supp and supplierid. */
    private static String product(int price, String supplier) {
        // The bold tags in the names check that markup is stripped, since texts reads plain names.
        return "{\"success\":true,\"data\":[{\"merchantname\":\"Baan <b>Suay</b>\",\"mostpop\":\"ผ้าชีฟองนุ่ม\","
                + "\"piccaption\":\"เดรสลายดอก <b>Flora</b>\",\"price\":" + price + ",\"linkpath\":\"https://shop.example/p/77\","
                + "\"picpath\":\"/p/1.png\",\"merchantimage\":\"/s/1.png\",\"socialtype\":\"f\",\"is_supp\":" + supplier + "}]}";
    }
}
