package com.privevan.app.stylhunt.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.MainApplication;

/**
 * What the app's screens share, as in ShopRankActivity: a white action bar whose Up finishes the
 * screen, and the visibility flag and app events kept while the screen is shown.
 */
public abstract class HostActivity extends AppCompatActivity {

    /**
     * Pass false on the root screen, where Up has nowhere to go; splash and onboarding never call
     * this.
     */
    protected void initInstance(boolean showUp) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
        getSupportActionBar().setHomeButtonEnabled(showUp);
        // Opaque white (ARGB).
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes rather than opening a parent, returning to whichever screen started this
        // one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
