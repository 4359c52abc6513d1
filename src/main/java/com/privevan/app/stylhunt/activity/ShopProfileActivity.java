/*
 * Builds ShopProfileFragment from three int extras under the badge menu, with Up finishing the
 * screen. The fragment is added only on a fresh start.
 */
package com.privevan.app.stylhunt.activity;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.ShopProfileFragment;
import com.privevan.app.stylhunt.manager.AccountManager;

/**
 * One shop's profile and product cards. "shopid", "userId" and "cateID" default to 0; a user of 0
 * is replaced by the signed-in app user.
 */
public class ShopProfileActivity extends BadgeMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_shop_profile);
        Integer mShopId = getIntent().getIntExtra("shopid", 0);
        // getIntExtra returns an int that is boxed to Integer; the == 0 test below compares the
        // unboxed value.
        Integer mUserId = getIntent().getIntExtra("userId", 0);
        if (mUserId == 0) {
            // Example: an intent with no "userId" gives 0, which becomes the signed-in app user's
            // id.
            mUserId = AccountManager.getInstance().getAppUserId();
        }
        Integer mCateID = getIntent().getIntExtra("cateID", 0);
        initInstance(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, ShopProfileFragment.newInstance(mShopId, mUserId, mCateID))
                    .commit();
        }
    }
}
