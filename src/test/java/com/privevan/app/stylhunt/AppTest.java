package com.privevan.app.stylhunt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against a MockWebServer that the stylhunt.host setting points it at.
 * Each test says what the server answers per path, then reads back what the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** MockWebServer logs every request; only its warnings are kept. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    /**
     * Matches PAGE=n or TOP=n as a whole form field, at the start or after &. For example,
     * "A=1&PAGE=3" captures 3, while "XPAGE=3" does not match.
     */
    private static final Pattern PAGE = Pattern.compile("(?:^|&)(?:PAGE|TOP)=(\\d+)");
    protected MockWebServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** Milliseconds the server holds back its answer to a path or "path#n". */
    protected final Map<String, Long> delays = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        resetSingletons();
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Recorded before answering, so sent() also sees requests that got a 404.
                requests.add(request);
                // Paged lists share one path: an answer for "path#n" serves page n (the PAGE or TOP field).
                Matcher page = PAGE.matcher(request.getBody().clone().readUtf8());
                String paged = page.find() ? request.getPath() + "#" + page.group(1) : request.getPath();
                String body = answers.get(paged);
                // When there is no answer for "path#n", the answer for the bare path serves every
                // page.
                if (body == null) body = answers.get(request.getPath());
                // Delays are looked up only by the paged key, so a delay set on a bare path does
                // not apply to its paged requests.
                if (delays.containsKey(paged)) Thread.sleep(delays.get(paged));
                // Paths with no answer get a 404 instead of an empty success.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Both settings point at this one server, and they are set before any test starts the app.
        System.setProperty("stylhunt.host", "http://127.0.0.1:" + server.getPort());
        System.setProperty("stylhunt.nodeserver", "http://127.0.0.1:" + server.getPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The app's singletons outlive a test in Robolectric's sandbox: each test starts without them. */
    private static void resetSingletons() throws Exception {
        // Every class named here needs a static field called instance; a missing class or field
        // fails every test at this point.
        String[] names = {"manager.SomeForChatManager", "manager.OnboardManager", "manager.FavoriteProductItemManager",
                "manager.MessageInboxAdapterManager", "manager.ProductSwipeManager", "manager.AccountManager",
                "manager.ProductHistoryManager", "manager.LogManager", "manager.FeedManager", "manager.ShopSwipeManager",
                "manager.ShopListItemManager", "manager.FavoriteShopItemManager", "manager.ProductListItemManager",
                "manager.NotificationWarnManager", "manager.MessageHeadListManager", "manager.ImageLoadManager",
                "utils.Utils", "bus.ActivityResultBus"};
        for (String name : names) {
            Field field = Class.forName("com.privevan.app.stylhunt." + name).getDeclaredField("instance");
            field.setAccessible(true);
            // The field is static, so the target object is null.
            field.set(null, null);
        }
    }

    protected void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Lets background calls finish and the main looper run what they posted. */
    protected void settle() {
        // Five rounds of 60 ms of real time, each followed by running every main-looper task that
        // is already due.
        for (int i = 0; i < 5; i++) {
            sleep(60);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void waitUntil(BooleanSupplier condition) {
        // Up to 100 tries of 50 ms each, about five seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return;
            sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("condition not met in time");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The form fields of every request the app sent to that path, oldest first. */
    protected List<Map<String, String>> sent(String path) {
        List<Map<String, String>> forms = new ArrayList<>();
        for (RecordedRequest request : requests) {
            // The path includes any query string, so it has to match exactly.
            if (!request.getPath().equals(path)) continue;
            Map<String, String> form = new LinkedHashMap<>();
            // Read from a clone so the recorded body stays readable for later calls.
            for (String pair : request.getBody().clone().readUtf8().split("&")) {
                if (pair.isEmpty()) continue;
                // Split at the first = only, so a value containing = stays whole. A key with no =
                // maps to "".
                String[] kv = pair.split("=", 2);
                try {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
            forms.add(form);
        }
        return forms;
    }

    /** The last form sent to that path, waiting for it to arrive. */
    protected Map<String, String> lastSent(String path) {
        // Waits only for a first request to arrive. The last form is whichever one has been
        // recorded by then.
        waitUntil(() -> !sent(path).isEmpty());
        List<Map<String, String>> forms = sent(path);
        return forms.get(forms.size() - 1);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** The activity the given one started last, built and shown as the system would. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test if the given activity started nothing.
        assertTrue("no activity started", next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lays the window out at a phone's width, so list rows exist and scroll events fire; true, for conditions. */
    protected static boolean layout(Activity activity, int height) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, height);
        return true;
    }

    protected Activity laidOut(Activity activity, int height) {
        // Two passes: views that the first layout and settle add are laid out by the second.
        for (int i = 0; i < 2; i++) {
            layout(activity, height);
            settle();
        }
        return activity;
    }

    /** A finger pulling the view down from its top. */
    protected void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down at y 50, then five moves of 60 px each 16 ms apart, then up at y 350: a 300 px drag
        // downward.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 350, 0));
        settle();
    }

    /** All visible texts under a view, joined with " | ". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Unlike AppStart, empty texts are kept, so each one still adds a separator.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
