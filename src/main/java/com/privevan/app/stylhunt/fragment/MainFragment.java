/*
 * Shows three swipeable pages (products, shops and a timeline), each a child fragment built by a
 * pager adapter, with icon-only tabs above them. The host activity's action-bar title follows the
 * selected page. initInstances wires everything from onCreateView in order: the adapter, the tab
 * views, the starting page from the "indexFev" argument, the tab colours, and finally the listener
 * that keeps the title in step. The host must be a MainActivity, since every title change goes
 * through a cast to it.
 */
package com.privevan.app.stylhunt.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.manager.AccountManager;
import com.privevan.app.stylhunt.view.SlidingTabLayout;

public class MainFragment extends Fragment {

    /**
     * Stores the page to open under "indexFev". When the view is built, 0, 1 and 2 open products,
     * shops or timeline, and a negative value opens the first page.
     */
    public static MainFragment newInstance(Integer indexCurrent) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt("indexFev",indexCurrent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initInstances(rootView);
        return rootView;
    }

    /**
     * Runs on every onCreateView. The instance is retained across configuration changes, so a
     * recreated view on the same fragment gets a fresh adapter and listeners here.
     */
    private void initInstances(View rootView) {
        setRetainInstance(true);
        Log.wtf("open Fragment Main In Side " , "TRUE ");
        ((MainActivity)getActivity()).setActionBarTitle("เลือกหมวดหมู่สินค้า");

        ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        Log.wtf("open Fragment Main In Side " , "ViewPager ");

        // Uses the child fragment manager so the pages are nested under this fragment. Positions
        // 0, 1 and 2 must line up across getItem, imageResId and both title switches below, so
        // reordering one means reordering all.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            private int[] imageResId = {R.drawable.bar_1, R.drawable.bar_2, R.drawable.bar_3};


            @Override
            public Fragment getItem(int position) {
                // A position outside 0–2 falls through and returns null; getCount of 3 keeps the
                // pager from asking for one.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = ProductFragment.newInstance();
                        break;
                    case 1:
                        // The shop page gets whatever user id AccountManager holds when the pager
                        // first builds that page.
                        fragment = ShopFragment.newInstance(AccountManager.getInstance().getAppUserId());
                        break;
                    case 2:
                        Log.wtf("open Fragment Main In Side " , "TimelineFragment ");
                        fragment = TimelineFragment.newInstance();
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab title is an icon drawn through an image span
                Drawable image = getResources().getDrawable(imageResId[position]);
                // Draws the icon at a quarter of its intrinsic width and height, so a 200×80
                // drawable shows at 50×20.
                image.setBounds(0, 0, image.getIntrinsicWidth() / 4, image.getIntrinsicHeight() / 4);
                // The single space is the character the image span replaces, which is why the span
                // covers 0 to 1.
                SpannableString sb = new SpannableString(" ");
                ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
                sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return sb;
            }
        });

        SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setCustomTabView(R.layout.custom_tab, 0);
        tabLayout.setCustomTabView(R.layout.custom_tab, 1);
        tabLayout.setCustomTabView(R.layout.custom_tab, 2);

        // The tab to open comes from the "indexFev" argument; -1 marks it as absent and falls back
        // to tab 0. Each tab's title is set here, as onPageSelected is not yet listening.
        Integer indexfromFev = (getArguments().getInt("indexFev", -1));
        // A value above 2 still reaches setCurrentItem but matches no title branch. The product
        // title set at the start of this method then stays.
        if (indexfromFev > -1) {
            mViewPager.setCurrentItem(indexfromFev);
            if (indexfromFev == 0) {
                ((MainActivity)getActivity()).setActionBarTitle("เลือกหมวดหมู่สินค้า");
            } else if (indexfromFev == 1) {
                ((MainActivity)getActivity()).setActionBarTitle("เลือกหมวดหมู่ร้านค้า");
            } else if (indexfromFev == 2) {
                ((MainActivity)getActivity()).setActionBarTitle("ไทม์ไลน์");
            }
        } else {
            mViewPager.setCurrentItem(0);
        }

        tabLayout.setViewPager(mViewPager);

        // Every tab gets the same indicator and divider colour; the position is ignored.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.stylhunt_green);
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.tab_color);
            }

        });

        // Registered through the tab layout rather than on the pager. Only onPageSelected acts;
        // the other two callbacks just log.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.wtf("Page Scroled position is ", "" + position);
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same titles as the starting-page branches; positions outside 0–2 leave
                // the title unchanged.
                switch (position) {
                    case 0:
                        ((MainActivity)getActivity()).setActionBarTitle("เลือกหมวดหมู่สินค้า");
                        break;
                    case 1:
                        ((MainActivity)getActivity()).setActionBarTitle("เลือกหมวดหมู่ร้านค้า");
                        break;
                    case 2:
                        ((MainActivity)getActivity()).setActionBarTitle("ไทม์ไลน์");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.wtf("Page Scroled onPageScrollStateChanged is ", "" + state);
            }
        });

    }

    /**
     * These three overrides only call the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
