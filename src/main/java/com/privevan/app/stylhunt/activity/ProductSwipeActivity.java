package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.SwipeCardFragment;
import com.privevan.app.stylhunt.manager.AccountManager;

/**
 * Swipe cards of one product category ("positioncate_id", 0 when absent); the heart in the action
 * bar lights while a like is being saved.
 */
public class ProductSwipeActivity extends BadgeMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_product_swipe);
        initInstance(true);
        // Only on first creation; the restored fragment keeps its arguments.
        if (savedInstanceState == null) {
            // The user id is the one signed in when the screen was created.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, SwipeCardFragment.newInstance(getIntent().getIntExtra("positioncate_id", 0),
                            AccountManager.getInstance().getAppUserId()))
                    .commit();
        }
    }
}
