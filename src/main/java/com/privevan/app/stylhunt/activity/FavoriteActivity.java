/*
 * Shows the signed-in user's favourites on a two-page ViewPager joined to a SlidingTabLayout with
 * Thai page titles. The user id is read once in onCreate and captured by the anonymous adapter,
 * which builds each page's fragment from it. The intent extra chooses the starting page only after
 * the adapter is set.
 */
package com.privevan.app.stylhunt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.fragment.FavoriteProductFragment;
import com.privevan.app.stylhunt.fragment.FavoriteShopFragment;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.view.SlidingTabLayout;

/**
 * Favourites in two tabs: products (0) and shops (1). "IndexfromShopRank" picks the tab, 0 when
 * absent.
 */
public class FavoriteActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_favorite);
        initInstance(true);
        // Final so the anonymous adapter can capture it; pages built later still get the id read
        // here.
        final Integer mUserId = AccountManager.getInstance().getAppUserId();

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 1 gives the product page; getCount keeps positions at 0
                // and 1.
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
        // Called after setAdapter, so the pager already knows its two pages.
        mViewPager.setCurrentItem(getIntent().getIntExtra("IndexfromShopRank", 0));

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setCustomTabView(R.layout.custom_tab, 0);
        tabLayout.setViewPager(mViewPager);
    }
}
