package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.OnboardFragment;

/**
 * First-run onboarding; the fragment opens the main screen and finishes this activity on a tap.
 */
public class OnboardingActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // initInstance is not called, so no Up button and no white action bar are set up.
        setContentView(R.layout.activity_onboarding);
        // Only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, OnboardFragment.newInstance())
                    .commit();
        }
    }
}
