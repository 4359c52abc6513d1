package com.privevan.app.stylhunt.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.OnboardFragment;

/**
 * First-run onboarding; the fragment opens the main screen and finishes this activity on a tap.
 */
public class OnboardingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_onboarding);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, OnboardFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.activityPaused();
        AppEventsLogger.deactivateApp(this);
    }
}
