/*
 * Checks the favourites screen's product and shop tabs: page loading, opening a row's detail or
 * profile, deleting rows, pull-to-refresh and the empty pictures. Every test signs in as user 31
 * in signedIn, sets the answers for the paging endpoints, then starts FavoriteActivity and lays it
 * out before it reads any rows. The private helpers build paged product bodies and reach into each
 * tab's RecyclerView, whose first child the tests read as the ListView of visible rows; row turns
 * list positions into child indexes there.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privevan.app.stylhunt.activity.FavoriteActivity;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.ProductDetailActivity;
import com.privevan.app.stylhunt.activity.ShopProfileActivity;
import com.privevan.app.stylhunt.manager.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: the saved products and followed shops tabs, their pages, deleting, opening and empty states.
 */
public class FavoritesTest extends AppTest {

    /**
     * Both paging endpoints take USERID and PAGE.
     */
    private static final String PRODUCTS = "/api/app_get_fav_product_paging.php";
    private static final String SHOPS = "/api/app_get_fav_shop_paging.php";
    private static final String OK = "{\"success\":true,\"data\":[]}";

    @Before
    public void signedIn() {
        // Every form below carries USERID 31 because of this.
        AccountManager.getInstance().setAppUserId(31);
    }

    @Test
    public void savedProductsListOpenTheirDetailAndADeletedOneLeavesTheList() {
        // Two products: 701 is an affiliate from land a, 702 is not and comes from land p.
        answer(PRODUCTS, "{\"success\":true,\"data\":["
                + "{\"product_id\":701,\"shop_name\":\"Shop A\",\"likes\":\"120\",\"land_from\":\"a\",\"is_affiliate\":true},"
                + "{\"product_id\":702,\"shop_name\":\"Shop B\",\"likes\":\"80\",\"land_from\":\"p\",\"is_affiliate\":false}]}");
        Activity fav = laidOut(start(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class)));
        assertEquals(Map.of("USERID", "31", "PAGE", "1"), lastSent(PRODUCTS));
        assertEquals("Shop A | > 120 Likes | ดูรายละเอียด | ลบ | Shop B | > 80 Likes | ดูรายละเอียด | ลบ | ",
                texts(rows(fav, R.id.listProductRecycleView)));
        // Two rows are fewer than a page, so no second page is asked for.
        assertEquals(1, sent(PRODUCTS).size());

        row(fav, R.id.listProductRecycleView, 1).findViewById(R.id.btnGoToDetail).performClick();
        // Row 1 is not an affiliate and gets isTinder false; the extra follows is_affiliate.
        assertEquals(false, shadowOf(fav).getNextStartedActivity().getExtras().get("isTinder"));
        row(fav, R.id.listProductRecycleView, 0).findViewById(R.id.btnGoToDetail).performClick();
        // peek leaves the intent queued, so follow can start the detail screen from it.
        Intent detail = shadowOf(fav).peekNextStartedActivity();
        assertEquals(701, detail.getIntExtra("productid", -1));
        assertEquals("f", detail.getStringExtra("fragment_enter"));
        assertEquals(true, detail.getExtras().get("isTinder"));
        assertEquals(ProductDetailActivity.class, follow(fav).getClass());
        assertEquals(Map.of("ACTID", "701", "AFFILIATE", "true", "USERID", "31"), lastSent("/api/app_getproduct.php"));

        // The first delete fails (the server has no answer yet): the row stays. Then a double tap takes it alone.
        View delete = row(fav, R.id.listProductRecycleView, 0).findViewById(R.id.btnDeleteFevProduct);
        delete.performClick();
        // The delete form takes LAND from land_from, which is a for this row.
        assertEquals(Map.of("USERID", "31", "PRODUCTID", "701", "LAND", "a"), lastSent("/api/app_delete_product.php"));
        assertEquals(2, list(laidOut(fav), R.id.listProductRecycleView).getCount());
        answer("/api/app_delete_product.php", OK);
        delete.performClick();
        delete.performClick();
        // The two taps send two more requests, three in all, yet only one row goes, leaving 702.
        waitUntil(() -> sent("/api/app_delete_product.php").size() == 3 && list(fav, R.id.listProductRecycleView).getCount() == 1);
        assertEquals("Shop B | > 80 Likes | ดูรายละเอียด | ลบ | ", texts(rows(laidOut(fav), R.id.listProductRecycleView)));
    }

    /** Twelve saved products: page 1 holds ten, page 2 two. */
    @Test
    public void aDeleteWithTwoPagesLoadedKeepsEachRowOnceAndAPullStartsThePagesAgain() {
        // Pages are answered separately: products 1 to 10 for page 1, and 11 and 12 for page 2.
        answer(PRODUCTS + "#1", products(1, 10));
        answer(PRODUCTS + "#2", products(11, 2));
        answer("/api/app_delete_product.php", OK);
        Activity fav = laidOut(start(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class)));
        // Ten rows fill page 1, so page 2 is asked for, and its two rows make twelve.
        waitUntil(() -> layout(fav) && list(fav, R.id.listProductRecycleView).getCount() == 12);

        // The server's pages move up by one: its page 2 is now the last product alone.
        answer(PRODUCTS + "#1", products(2, 10));
        // A reload now returns products 2 to 11 and then 12: eleven rows.
        answer(PRODUCTS + "#2", products(12, 1));
        int asked = sent(PRODUCTS).size();
        // Deleting 701 removes the row locally without asking for any page again.
        row(fav, R.id.listProductRecycleView, 0).findViewById(R.id.btnDeleteFevProduct).performClick();
        assertEquals("701", lastSent("/api/app_delete_product.php").get("PRODUCTID"));
        laidOut(fav);
        assertEquals(asked, sent(PRODUCTS).size());
        assertEquals(11, list(fav, R.id.listProductRecycleView).getCount());

        pull(fav.findViewById(R.id.swipeProductRefreshLayout));
        // The pull sends three paging requests, and the second of them asks for page 2.
        waitUntil(() -> layout(fav) && sent(PRODUCTS).size() == asked + 3);
        assertEquals("2", sent(PRODUCTS).get(asked + 1).get("PAGE"));
        laidOut(fav);
        // Page 1's ten rows plus page 2's one give 11, each product once, starting at Shop 2.
        assertEquals(11, list(fav, R.id.listProductRecycleView).getCount());
        assertTrue(texts(rows(fav, R.id.listProductRecycleView)).startsWith("Shop 2 | "));
    }

    /** A pull while page 2 is on its way: page 2 and then page 1 come in together, and page 2 is asked again. */
    @Test
    public void aPullWhilePageTwoIsOnItsWayLoadsPageTwoAgain() throws InterruptedException {
        answer(PRODUCTS + "#1", products(1, 10));
        answer(PRODUCTS + "#2", products(11, 2));
        // Page 2 is held for 600 ms, so the pull lands while it is still on its way.
        delays.put(PRODUCTS + "#2", 600L);
        Activity fav = start(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
        layout(fav);
        pull(fav.findViewById(R.id.swipeProductRefreshLayout));
        // 900 ms outlasts the delay, so the held answer is in before the checks.
        Thread.sleep(900);
        // Page 2 asked twice means the pull requested it again.
        waitUntil(() -> layout(fav) && sent(PRODUCTS).stream().filter(form -> "2".equals(form.get("PAGE"))).count() == 2);
        // Page 1's ten plus page 2's two: twelve, with each product once.
        waitUntil(() -> list(fav, R.id.listProductRecycleView).getCount() == 12);
    }

    @Test
    public void followedShopsLoadTheirNextPageOpenTheProfileAndTheBinRemovesOne() {
        StringBuilder shops = new StringBuilder();
        for (int n = 1; n <= 10; n++) {
            // Shops 801 to 810; shop n has n times ten likes.
            shops.append(n == 1 ? "" : ",").append("{\"shop_id\":").append(800 + n).append(",\"shop_name\":\"Shop ").append(n)
                    .append("\",\"likes\":\"").append(n * 10).append("\"}");
        }
        // One answer serves every page, so page 2 returns the same ten shops again.
        answer(SHOPS, "{\"success\":true,\"data\":[" + shops + "]}");
        // ShopRankActivity's menu opens the shops tab.
        Activity fav = laidOut(start(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("IndexfromShopRank", 1)));
        // A full page of ten makes the tab ask for page 2.
        waitUntil(() -> layout(fav) && sent(SHOPS).size() == 2);
        assertEquals(Map.of("USERID", "31", "PAGE", "2"), lastSent(SHOPS));
        laidOut(fav);
        // Ten shops from each page, 20 in all.
        assertEquals(20, list(fav, R.id.listShopRecycleView).getCount());
        assertTrue(texts(rows(fav, R.id.listShopRecycleView)).startsWith("Shop 1 | > 10 Likes | ดูร้านค้า | ลบ | Shop 2 | "));

        row(fav, R.id.listShopRecycleView, 0).findViewById(R.id.btnGoToDetailShop).performClick();
        Intent profile = shadowOf(fav).peekNextStartedActivity();
        // The profile gets shop id 801 and the signed-in user 31.
        assertEquals(801, profile.getIntExtra("shopid", -1));
        assertEquals(31, profile.getIntExtra("userId", -1));
        assertEquals(ShopProfileActivity.class, follow(fav).getClass());

        // As for products: a failed delete, then a double tap on the bin.
        View bin = row(fav, R.id.listShopRecycleView, 0).findViewById(R.id.ivBin);
        bin.performClick();
        // A shop delete sends no LAND field.
        assertEquals(Map.of("USERID", "31", "SHOPID", "801"), lastSent("/api/app_delete_shop.php"));
        assertEquals(20, list(laidOut(fav), R.id.listShopRecycleView).getCount());
        answer("/api/app_delete_shop.php", OK);
        bin.performClick();
        bin.performClick();
        // As with products: three requests and one row fewer, 19.
        waitUntil(() -> sent("/api/app_delete_shop.php").size() == 3 && list(fav, R.id.listShopRecycleView).getCount() == 19);
        // With Shop 1 gone, the list starts at Shop 2 and its 20 likes.
        assertTrue(texts(rows(laidOut(fav), R.id.listShopRecycleView)).startsWith("Shop 2 | > 20 Likes"));
    }

    /** Page 2 of ten followed shops fails (the shop rows read the same names as products). */
    @Test
    public void aFailedNextPageOfShopsLeavesTheShopsShown() {
        answer(SHOPS + "#1", products(1, 10));
        // Page 1 holds ten rows, so page 2 is asked for; its success false must not clear the
        // list.
        answer(SHOPS + "#2", "{\"success\":false}");
        Activity fav = laidOut(start(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("IndexfromShopRank", 1)));
        waitUntil(() -> layout(fav) && sent(SHOPS).size() == 2);
        laidOut(fav);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.swipeShopRefreshLayout).getVisibility());
        assertEquals(10, list(fav, R.id.listShopRecycleView).getCount());
    }

    @Test
    public void emptyFavouritesShowTheirBlankPicturesWithAWayBackToTheMatchingMainTab() {
        answer(PRODUCTS, OK);
        answer(SHOPS, OK);
        Activity fav = laidOut(start(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class)));
        // An empty product list hides the swipe layout and shows the blank picture.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.layoutFevProdBlank).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.swipeProductRefreshLayout).getVisibility());
        fav.findViewById(R.id.btnGoProduct).performClick();
        Intent main = shadowOf(fav).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // IndexfromFev 0 points MainActivity at its first tab.
        assertEquals(0, main.getIntExtra("IndexfromFev", -1));

        // The TabLayout's first child is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) fav.findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals("สินค้า | ร้านค้า | ", texts(strip));
        // The second tab is shops; selecting it makes the shop list load.
        strip.getChildAt(1).performClick();
        waitUntil(() -> !sent(SHOPS).isEmpty());
        laidOut(fav);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.layoutFevShopBlank).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.swipeShopRefreshLayout).getVisibility());
        fav.findViewById(R.id.btnGoShop).performClick();
        Activity shops = follow(fav);
        assertEquals(MainActivity.class, shops.getClass());
        // btnGoShop opens MainActivity with this title in the action bar.
        assertEquals("เลือกหมวดหมู่ร้านค้า", shops.getActionBar().getTitle().toString());
    }

    /** Products from..from+count-1, ids 700+n, of "Shop n". */
    private static String products(int from, int count) {
        StringBuilder data = new StringBuilder();
        // likes equals n and land_from is a for every row; a count of 0 gives an empty data array.
        for (int n = from; n < from + count; n++) {
            data.append(n == from ? "" : ",").append("{\"product_id\":").append(700 + n).append(",\"shop_name\":\"Shop ")
                    .append(n).append("\",\"likes\":\"").append(n).append("\",\"land_from\":\"a\"}");
        }
        return "{\"success\":true,\"data\":[" + data + "]}";
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) rows(activity, id);
    }

    private static ViewGroup rows(Activity activity, int id) {
        // The tests take the RecyclerView's first child as the container of the rows.
        return (ViewGroup) ((RecyclerView) activity.findViewById(id)).getChildAt(0);
    }

    private static View row(Activity activity, int id, int position) {
        ListView rows = list(activity, id);
        // A ListView's children are only its visible rows, so the position is made relative to the
        // first visible one; with first visible 0, position 1 is child 1.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private Activity laidOut(Activity activity) {
        // Passes the same 1600 as layout below, so laying out and checking agree.
        return laidOut(activity, 1600);
    }

    private static boolean layout(Activity activity) {
        return layout(activity, 1600);
    }
}
