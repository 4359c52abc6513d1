// Stand-in for support-v4's android.support.v4.view.ViewPager: shows one page at a time. A page is
// made through the adapter when it first becomes current and is then kept; the pager itself holds
// the pages' views and shows only the current one. A horizontal drag past a third of the width,
// or a fling, turns to the next/previous page. Listeners hear onPageSelected and onPageScrolled
// (offset 0) when the current page changes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages side by side, one shown.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final SparseArray<Object> mItems = new SparseArray<>();
    private OnPageChangeListener mListener;
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages are added into the pager by its id.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        // Unlike the real pager, a new adapter keeps the current index and the old pages' views.
        mAdapter = adapter;
        mItems.clear();
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        // With no adapter the item is stored unclamped, whereas the real pager ignores the call
        // then.
        if (mAdapter != null) {
            item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        }
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        populate();
        if (mListener != null) {
            mListener.onPageSelected(item);
            mListener.onPageScrolled(item, 0f, 0);
        }
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onPageSelected(item);
            mListeners.get(i).onPageScrolled(item, 0f, 0);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void populate() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        if (mItems.get(mCurItem) == null) {
            // The real pager also makes the neighbouring pages ahead of time; only the current
            // page exists here.
            mItems.put(mCurItem, mAdapter.instantiateItem(this, mCurItem));
        }
        showCurrent();
    }

    private void showCurrent() {
        Object current = mItems.get(mCurItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = current != null && mAdapter.isViewFromObject(child, current);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mAdapter != null) {
            showCurrent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return true;
    }

    /**
     * Follows one gesture: it becomes a drag once it moves sideways more than the touch slop and
     * more than it moves up or down; a drag turns the page when it ends.
     */
    private void trackTouch(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                if (mDragging && mAdapter != null) {
                    boolean fling = Math.abs(velocity) > mMinFlingVelocity;
                    if (dx < 0 && (fling || -dx > getWidth() / 3f)) {
                        setCurrentItem(mCurItem + 1);
                    } else if (dx > 0 && (fling || dx > getWidth() / 3f)) {
                        setCurrentItem(mCurItem - 1);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
    }
}
