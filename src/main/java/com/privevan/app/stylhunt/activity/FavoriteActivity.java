package com.privevan.app.stylhunt.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.FavoriteProductFragment;
import com.privevan.app.stylhunt.fragment.FavoriteShopFragment;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.view.SlidingTabLayout;

/**
 * Favourites in two tabs: products (0) and shops (1). "IndexfromShopRank" picks the tab, 0 when
 * absent.
 */
public class FavoriteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_favorite);
        initInstance();
        final Integer mUserId = AccountManager.getInstance().getAppUserId();

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return FavoriteShopFragment.newInstance(mUserId);
                }
                return FavoriteProductFragment.newInstance(mUserId);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 1 ? "ร้านค้า" : "สินค้า";
            }
        });
        mViewPager.setCurrentItem(getIntent().getIntExtra("IndexfromShopRank", 0));

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setCustomTabView(R.layout.custom_tab, 0);
        tabLayout.setViewPager(mViewPager);
    }

    private void initInstance() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
