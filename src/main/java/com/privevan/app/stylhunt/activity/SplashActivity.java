package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.SplaceFragment;
import com.privevan.app.stylhunt.manager.LogManager;

/**
 * Launcher: shows the splash fragment, which opens onboarding or the main screen after two seconds
 * and finishes this activity. Each start of the app sends the access log.
 */
public class SplashActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_splash);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, SplaceFragment.newInstance())
                    .commit();
            // Inside the check so recreating the splash, as on rotation, does not log a second
            // access.
            LogManager.getInstance().setAccess();
        }
    }
}
