package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per ViewPager page, with a line under the selected tab that follows the pager.
 * Tapping a tab turns the pager to that page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator and divider colour for each tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    private final TabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Few tabs fill the whole width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        // The strip is the scroll view's only child, because HorizontalScrollView accepts just
        // one.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tabs are inflated from layoutResId; their title goes into the TextView textViewId, or into
     * the layout's root when that id is not found and the root is a TextView.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    /**
     * Page changes seen by the tabs are passed on to this listener, which may be set after
     * setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter, titled with getPageTitle as given (it may
     * be a span), and follows the pager's page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Clears the tabs from any earlier call, so the strip holds exactly one tab per page.
        mTabStrip.removeAllViews();
        // The pager must already have an adapter when this is called.
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            View tabView;
            TextView tabTitleView = null;
            // Zero means no custom layout was set, so a plain centred TextView is built.
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // The custom layout must yield a TextView, either under this id or as its root, or
                // the setText below has nothing to write to.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                if (tabTitleView == null && tabView instanceof TextView) {
                    tabTitleView = (TextView) tabView;
                }
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                int padding = dp(12);
                tabTitleView.setPadding(padding, padding, padding, padding);
                tabView = tabTitleView;
            }
            tabTitleView.setText(mViewPager.getAdapter().getPageTitle(i));

            // Captured in a final local so each tab's listener turns the pager to its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the strip's width.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page before any page-change event arrives.
        mTabStrip.onPageChanged(mViewPager.getCurrentItem(), 0f);

        mViewPager.addOnPageChangeListener(new InternalViewPagerListener());
    }

    /**
     * Converts dp to pixels and truncates the result. At density 1.5, dp(12) is 18 px and dp(3) is
     * 4 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 as the pager moves from page position toward
            // position + 1.
            mTabStrip.onPageChanged(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mTabStrip.onPageChanged(position, 0f);
            View tab = mTabStrip.getChildAt(position);
            if (tab != null) {
                // Scrolls the row to the selected tab's left edge. The scroll is clamped when the
                // row is no wider than the view.
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs' row; draws the dividers between tabs and the selected-tab line along the bottom,
     * sliding between two tabs while the pager is between pages.
     */
    private class TabStrip extends LinearLayout {

        private TabColorizer mColorizer;
        private int mSelectedPosition;
        private float mSelectionOffset;
        private final Paint mPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the dividers and the line are
            // never drawn.
            setWillNotDraw(false);
        }

        void onPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            for (int i = 0; i < getChildCount(); i++) {
                // The selected state lets tab layouts style the current tab through state lists.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();

            mPaint.setStrokeWidth(dp(1));
            // There are childCount - 1 dividers, one at the right edge of every tab but the last,
            // each covering the middle half of the height.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(mColorizer != null ? mColorizer.getDividerColor(i) : 0x20000000);
                canvas.drawLine(child.getRight(), height / 4, child.getRight(), height * 3 / 4, mPaint);
            }

            // With no tabs, or a position past the last tab, no line is drawn.
            if (mSelectedPosition < childCount) {
                View selected = getChildAt(mSelectedPosition);
                float left = selected.getLeft();
                float right = selected.getRight();
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View next = getChildAt(mSelectedPosition + 1);
                    // Both edges slide toward the next tab. With tabs at 0–100 and 100–200 and an
                    // offset of 0.25, the line spans 25–125.
                    left += mSelectionOffset * (next.getLeft() - left);
                    right += mSelectionOffset * (next.getRight() - right);
                }
                mPaint.setColor(mColorizer != null
                        ? mColorizer.getIndicatorColor(mSelectedPosition) : 0xFF33B5E5);
                // The line is dp(3) tall and sits along the strip's bottom edge.
                canvas.drawRect(left, height - dp(3), right, height, mPaint);
            }
        }
    }
}
