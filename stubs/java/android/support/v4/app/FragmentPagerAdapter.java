// Stand-in for support-v4's android.support.v4.app.FragmentPagerAdapter over the platform
// android.app.FragmentManager: each page is a fragment from getItem, added (commitAllowingStateLoss)
// into the pager with a tag built from the pager's id and the position, so a fragment the manager
// restored is found again instead of added twice.
package android.support.v4.app;

import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages that are fragments.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The real adapter's tags start "android:switcher:", so fragments it restored are missed
        // here.
        String tag = "pager:" + container.getId() + ":" + position;
        android.app.Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            mFragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
