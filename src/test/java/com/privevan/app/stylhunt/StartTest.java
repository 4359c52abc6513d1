/*
 * Follows the app from its launcher intent: the splash screen sends one access log per start, then
 * after two seconds of main-looper time opens onboarding on the first launch and the main tabs on
 * later ones.
 */
package com.privevan.app.stylhunt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.OnboardingActivity;
import com.privevan.app.stylhunt.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    /** The access log each start of the app sends. */
    private static final String ACCESS = "/api/app_save_log_access.php";

    @Test
    public void splashLeadsToOnboardingOnceThenToTheMainTabs() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(SplashActivity.class, launch);
        // The access form is awaited first, one per launch.
        waitUntil(() -> sent(ACCESS).size() == 1);
        // Two seconds of looper time lets the splash screen's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity onboarding = follow(splash);
        assertEquals(OnboardingActivity.class, onboarding.getClass());

        onboarding.findViewById(R.id.ivLandingTest).performClick();
        Activity main = follow(onboarding);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("เลือกหมวดหมู่สินค้า", main.getActionBar().getTitle().toString());

        // Onboarding was finished above, so the same launch now skips it.
        Activity again = start(SplashActivity.class, launch);
        waitUntil(() -> sent(ACCESS).size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class, follow(again).getClass());
    }
}
