// Stand-in for support-v4's android.support.v4.view.PagerAdapter: the pages a ViewPager (stand-in)
// shows, each made once on first display and kept.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a ViewPager.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    /**
     * Makes (or finds again) page {@code position}, its view going into {@code container}; returns
     * the page's key object.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Whether {@code view} is the view of the page with key {@code object}.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
