/*
 * Adds MainFragment under the badge menu with no Up button, because this is the root screen. The
 * fragment is added only on a fresh start; after recreation the FragmentManager restores it.
 */
package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.MainFragment;

/**
 * Main screen with the products, shops and timeline tabs; "IndexfromFev" picks the tab (-1 when
 * absent).
 */
public class MainActivity extends BadgeMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        // false hides Up, so HostActivity's finish-on-Up never applies here.
        initInstance(false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, MainFragment.newInstance(getIntent().getIntExtra("IndexfromFev", -1)))
                    .commit();
        }
    }
}
