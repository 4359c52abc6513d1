/*
 * Calls HTTPManager methods directly, with the recording listener Got, and checks what reaches the
 * MockWebServer and what comes back. The tests cover how fields are form-encoded, which outcomes
 * arrive as onResponse and which as onFailure, that callbacks run only on the main looper, and
 * that every method returns its Call at once. They also cover the ordering of the engine's own
 * requests, cancellation and the parsing of several collection DAOs. Some tests replace the
 * server's dispatcher to shape bodies and status codes, or to hold requests open.
 */
package com.privevan.app.stylhunt;

import android.os.Looper;

import com.privevan.app.stylhunt.dao.AccountCollectionDao;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.dao.ChatDetailCollectionDao;
import com.privevan.app.stylhunt.dao.ChatHeadCollectionDao;
import com.privevan.app.stylhunt.dao.FavoriteProductCollectionDao;
import com.privevan.app.stylhunt.dao.ProductSwipeCollectionDao;
import com.privevan.app.stylhunt.dao.ShopProfileDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the HTTP layer: HTTPManager as the app calls it, through the real
 * HTTPEngine, against the MockWebServer.
 */
public class HttpRulesTest extends AppTest {

    private final HTTPManager http = HTTPManager.getInstance();

    @Test
    public void nullFieldsAreLeftOutTheRestGoFormEncodedUtf8AndAnswersLandOnTheMainLooperOnly() throws Exception {
        answer("/api/app_save_swipe.php", "{\"success\":true}");
        answer("/api/app_set_chat_t_user_first.php", "{\"success\":true,\"data\":[]}");
        answer("/api/app_set_chat_t_user.php", "{\"success\":true}");
        Got<BaseDao> swipe = new Got<>();
        Got<ChatDetailCollectionDao> first = new Got<>();
        Got<BaseDao> chat = new Got<>();
        // Of saveSwipe's three nulls, only cate_id is sent, as the text null.
        http.saveSwipe(5, 7, "y", null, null, null, swipe);
        // The null fields of the first-message call are left out entirely.
        http.savefirstItemChat(5, 7, null, 8, null, first);
        // The message mixes Thai with &, = and ?, which the form encoding must keep whole.
        http.saveItemChat(3, "สวัสดีค่ะ ราคา 1,200 & =?", chat);
        // Polls up to 100 times 20 ms, about two seconds, for all three requests.
        for (int i = 0; i < 100 && requests.size() < 3; i++) Thread.sleep(20);
        Thread.sleep(400); // the answers are back by now, but the main looper has not run
        // The answers are in but the main looper is paused, so no listener has run.
        assertEquals(0, swipe.calls + first.calls + chat.calls);

        assertEquals(Map.of("USERID", "5", "PRODUCTID", "7", "TYPE", "y", "cate_id", "null"),
                lastSent("/api/app_save_swipe.php"));
        assertEquals(Map.of("userId", "5", "productId", "7", "cate_id", "8"),
                lastSent("/api/app_set_chat_t_user_first.php"));
        assertEquals(Map.of("headid", "3", "msg", "สวัสดีค่ะ ราคา 1,200 & =?"), lastSent("/api/app_set_chat_t_user.php"));
        for (RecordedRequest request : requests) {
            // Every request was sent form-encoded.
            assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        }
        // waitUntil lets the main looper run, which delivers the three callbacks.
        waitUntil(() -> swipe.calls + first.calls + chat.calls == 3);
        for (Got<?> got : new Got<?>[]{swipe, first, chat}) {
            assertTrue(got.onMain);
            assertTrue(got.data.isSuccess());
        }
    }

    @Test
    public void onlyFailuresReachOnFailureAndSuccessFalseIsStillAResponse() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // An HTML body cannot be parsed, so this call must arrive as a failure.
                if (request.getPath().equals("/api/app_save_shop.php")) return new MockResponse().setBody("<html>busy</html>");
                // A 500 status fails even with a success body.
                if (request.getPath().equals("/api/app_delete_shop.php")) return new MockResponse().setResponseCode(500).setBody("{\"success\":true}");
                // Every other path gets success false, which still counts as a response.
                return new MockResponse().setBody("{\"success\":false}");
            }
        });
        Got<AccountCollectionDao> refused = new Got<>();
        Got<AccountCollectionDao> notSigned = new Got<>();
        Got<BaseDao> garbled = new Got<>();
        Got<BaseDao> status = new Got<>();
        http.loadAccount("device-1", notSigned);
        http.saveShop(5, 9, garbled);
        http.deleteShop(5, 9, status);
        int closedPort;
        // Binding and then closing a port leaves one that nothing listens on, so the next call is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The first three calls already went to the mock server; only the last one uses the closed
        // port.
        System.setProperty("stylhunt.host", "http://127.0.0.1:" + closedPort);
        http.loadAccount("device-1", refused);
        waitUntil(() -> notSigned.calls + garbled.calls + status.calls + refused.calls == 4);
        settle();

        // success false reaches onResponse once, with the raw body kept.
        assertEquals(1, notSigned.responses);
        assertFalse(notSigned.data.isSuccess());
        assertEquals("{\"success\":false}", notSigned.raw);
        for (Got<?> got : new Got<?>[]{garbled, status, refused}) {
            assertEquals(0, got.responses);
            assertEquals(1, got.calls);
            assertNotNull(got.error);
            assertTrue(got.onMain);
        }
        // The reason text names the status code.
        assertTrue(status.reason, status.reason.contains("500"));
    }

    @Test
    public void everyMethodReturnsItsCallAtOnceTheEnginesOwnGoInOrderAndACancelledCallDeliversNothing() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request);
                // Every path except set_isread is held until the latch opens or 10 s pass.
                if (!request.getPath().equals("/api/app_set_isread_user.php")) hold.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody("{\"success\":true,\"image_path\":\"/p.jpg\"}");
            }
        });
        Got<BaseDao> image = new Got<>();
        Got<BaseDao> pool = new Got<>();
        Got<BaseDao> upload = new Got<>();
        Got<BaseDao> read = new Got<>();
        try {
            Call[] calls = {http.getImageProductCateWithCateId(3, image), http.saveLogLeadgen(5, 0, "http://s/x", pool),
                    http.uploadImage(12, "/9j/4A+Q==", upload)};
            // Each method returns its Call even though its request is still held.
            for (Call call : calls) assertNotNull(call);
            assertEquals(Map.of("CateID", "3"), lastSent("/api/app_get_img_with_cate_id.php"));
            // The image and log requests both reached the server while it held them.
            assertEquals(Map.of("USERID", "5", "PRODUCTID", "0", "LINK", "http://s/x"), lastSent("/api/app_save_log_leadgen.php"));
            // The engine's own calls reach the server one at a time: the upload waits for the log call.
            Thread.sleep(300);
            assertTrue(sent("/api/app_upload_image.php").isEmpty());
            // Cancelling the held log call frees the engine's queue, and the upload goes out.
            calls[1].cancel();
            assertEquals(Map.of("headid", "12", "image", "/9j/4A+Q=="), lastSent("/api/app_upload_image.php"));
            // The remaining calls are cancelled so that nothing is delivered when the latch opens.
            for (Call call : calls) call.cancel();

            // answered, its callback queued on the main looper, then cancelled before the looper runs
            Call queued = http.setRead(4, read);
            // Waits up to about two seconds for set_isread's answer to queue a callback on the
            // main looper.
            for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
            assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
            // Cancelling now, with the callback already queued, must still keep it from reaching
            // the listener.
            queued.cancel();
        } finally {
            // Opens the latch in every case, so the held dispatcher threads do not wait out the 10
            // s.
            hold.countDown();
        }
        settle();
        // None of the four listeners ran.
        assertEquals(0, image.calls + pool.calls + upload.calls + read.calls);
    }

    @Test
    public void successAndEachCollectionsDataParseTogether() {
        answer("/api/v1/shop_profile", "{\"success\":true,\"shop_name\":\"ร้าน\",\"data\":[{\"product_id\":1,\"price\":90}]}");
        answer("/api/app_get_message_inbox_user_paging.php", "{\"success\":true,\"badgecountall\":3,\"data\":[{\"chat_head_id\":9}]}");
        answer("/api/app_get_fav_product_paging.php", "{\"success\":true,\"data\":[{\"land_from\":\"a\",\"product_id\":2}]}");
        answer("/api/app_get_product_swipe.php", "{\"success\":true,\"data\":[{\"social_type\":\"i\",\"price\":50}]}");
        answer("/api/v1/user_by_device", "{\"success\":true,\"data\":[{\"account_id\":42}]}");
        Got<ShopProfileDao> shop = new Got<>();
        Got<ChatHeadCollectionDao> inbox = new Got<>();
        Got<FavoriteProductCollectionDao> fav = new Got<>();
        Got<ProductSwipeCollectionDao> swipe = new Got<>();
        Got<AccountCollectionDao> account = new Got<>();
        http.loadShopProfile(4, 5, shop);
        http.loadMessageHeadInbox(5, inbox);
        http.loadFavProductPagingList(5, 0, fav);
        http.loadProductSwipe(5, 1, swipe);
        http.loadAccount("device-1", account);
        waitUntil(() -> shop.calls + inbox.calls + fav.calls + swipe.calls + account.calls == 5);

        for (Got<?> got : new Got<?>[]{shop, inbox, fav, swipe, account}) {
            // The failure reason serves as the assertion message if an error arrived.
            assertNull(got.reason, got.error);
            assertTrue(got.data.isSuccess());
        }
        assertEquals("ร้าน", shop.data.getShop_name());
        // price parses to an Integer.
        assertEquals(Integer.valueOf(90), shop.data.getData()[0].getPrice());
        assertEquals(3, inbox.data.getBadgecountall());
        assertEquals(9, inbox.data.getData()[0].getChat_head_id());
        assertEquals("a", fav.data.getData()[0].getLandFrom());
        assertEquals("i", swipe.data.getData()[0].getSocial_type());
        assertEquals(Integer.valueOf(42), account.data.getData()[0].getAccount_id());
    }

    /** Records what one request delivered, and whether it came on the main thread. */
    private static class Got<T extends BaseDao> implements HTTPEngineListener<T> {
        /**
         * calls counts both kinds of callback; responses counts only onResponse.
         */
        int calls, responses;
        /**
         * Starts true and is ANDed on each callback, so one off-main callback leaves it false.
         */
        boolean onMain = true;
        T data;
        String raw, reason;
        HTTPEngineException error;

        @Override
        public void onResponse(T data, String rawResponseString) {
            record();
            responses++;
            this.data = data;
            raw = rawResponseString;
        }

        @Override
        public void onFailure(T data, String rawReasonString, HTTPEngineException e) {
            // The failure's data argument is not kept.
            record();
            reason = rawReasonString;
            error = e;
        }

        private void record() {
            calls++;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }
    }
}
