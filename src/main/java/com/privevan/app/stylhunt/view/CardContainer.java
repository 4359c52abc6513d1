package com.privevan.app.stylhunt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.privevan.app.stylhunt.model.CardModel;
import com.privevan.app.stylhunt.model.Orientations;

import java.util.ArrayList;
import java.util.Random;

/**
 * Stack of swipeable cards built from a ListAdapter whose items are CardModels. The adapter's last
 * item is the top card, then the one before it. Dragging or flinging the top card right sends it off
 * as a like, left as a dislike, and a tap without a drag is a touch; each card reports exactly one
 * like or dislike to its model's OnCardDimissedListener, at the moment it is sent off.
 */
public class CardContainer extends ViewGroup {

    /**
     * Only this many cards are inflated at once; the next lower adapter item is added under the
     * stack whenever a card leaves it.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * Milliseconds, for both the fly-off and the slide back.
     */
    private static final int ANIMATION_DURATION = 300;

    private ListAdapter mAdapter;
    private Orientations.Orientation mOrientation = Orientations.Orientation.Ordered;
    /**
     * Used only for the Disordered tilt.
     */
    private final Random mRandom = new Random();

    /**
     * Cards still in the stack, top card last, with their models at the same index. A card being
     * animated away is already out of these lists, so it can never be sent off twice.
     */
    private final ArrayList<View> mCards = new ArrayList<>();
    private final ArrayList<CardModel> mModels = new ArrayList<>();
    /**
     * Adapter position of the next card to add under the stack. It is below 0 once every item has
     * been built.
     */
    private int mNextAdapterIndex;

    private View mDragCard;
    /**
     * The touch point minus the card's translation at ACTION_DOWN, so dx and dy in ACTION_MOVE are
     * the card's new translation.
     */
    private float mDownX;
    private float mDownY;
    /**
     * The card's rotation with the drag's share taken out, so a release restores the tilt the card
     * had at rest.
     */
    private float mDragBaseRotation;
    /**
     * Set once the finger moves past the touch slop. A gesture that never sets it is reported as a
     * touch.
     */
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mFlingVelocity;
    private final Rect mHitRect = new Rect();

    /**
     * Any adapter change throws away the current stack and builds it again from the last item.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public CardContainer(Context context) {
        super(context);
        initInstances();
    }

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInstances();
    }

    public CardContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInstances();
    }

    private void initInstances() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        // Eight times the system's minimum fling speed, in pixels per second, so only a fast flick
        // sends a card off without crossing a third of the width.
        mFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * Ordered keeps the cards straight; Disordered gives each new card a small random tilt.
     */
    public void setOrientation(Orientations.Orientation orientation) {
        // Affects only cards built afterwards. Call it before setAdapter to tilt the first stack.
        mOrientation = orientation;
    }

    /**
     * May be called again with the same adapter after it was refilled: the old cards are dropped and
     * the stack is rebuilt from the adapter's current items.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null.
        mAdapter.registerDataSetObserver(mDataSetObserver);
        rebuild();
    }

    /**
     * Sends the top card off to the right, as a swipe right would.
     */
    public void like() {
        if (!mCards.isEmpty()) {
            dismissCard(mCards.get(mCards.size() - 1), 1);
        }
    }

    /**
     * Sends the top card off to the left, as a swipe left would.
     */
    public void dislike() {
        if (!mCards.isEmpty()) {
            dismissCard(mCards.get(mCards.size() - 1), -1);
        }
    }

    private void rebuild() {
        // Cards flying away are no longer in mCards and finish their animation on top.
        for (View card : mCards) {
            removeView(card);
        }
        mCards.clear();
        mModels.clear();
        // Start again from the adapter's last item, which becomes the new top card.
        mNextAdapterIndex = mAdapter.getCount() - 1;
        fillStack();
    }

    private void fillStack() {
        while (mCards.size() < MAX_VISIBLE && mNextAdapterIndex >= 0) {
            // A null convertView every time: the card adapters set up their holder only then.
            View card = mAdapter.getView(mNextAdapterIndex, null, this);
            if (mOrientation == Orientations.Orientation.Disordered) {
                // nextFloat is in [0, 1), so the tilt falls between −8 and 8 degrees.
                card.setRotation(mRandom.nextFloat() * 16f - 8f);
            }
            // Each new card goes to index 0 of the lists and of the children, under the cards
            // already there, so the top card stays last.
            mCards.add(0, card);
            mModels.add(0, (CardModel) mAdapter.getItem(mNextAdapterIndex));
            addView(card, 0);
            mNextAdapterIndex--;
        }
    }

    /**
     * Takes the card out of the stack, reports it once, and animates it off the given side
     * (1 right, -1 left) before removing its view.
     */
    private void dismissCard(final View card, int direction) {
        // A card already dismissed, or dropped by a rebuild, is not found, so a second like,
        // dislike or release does nothing.
        int index = mCards.indexOf(card);
        if (index < 0) {
            return;
        }
        mCards.remove(index);
        CardModel model = mModels.remove(index);
        // Refilled before the listener runs, so the card under the departing one is already in
        // place.
        fillStack();

        // Moving by the container width plus the card width clears the edge from any start.
        // Example: container 1080 and card 900, going right, give translationX 1980.
        card.animate()
                .translationX(direction * (getWidth() + card.getWidth()))
                .rotation(card.getRotation() + direction * 20f)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(card);
                    }
                });

        // Reported last, after the lists are updated, so a listener that changes the adapter and
        // causes a rebuild cannot see this card again.
        if (direction > 0) {
            model.getOnCardDimissedListener().onLike(model.getpId());
        } else {
            model.getOnCardDimissedListener().onDislike(model.getpId());
        }
    }

    /**
     * Returning true means views inside the cards never get touch events; a tap reaches only the
     * model's onTouch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The container handles every touch on its cards itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With no cards the gesture is declined, and no later events of it arrive here.
                if (mCards.isEmpty()) {
                    return false;
                }
                View top = mCards.get(mCards.size() - 1);
                top.getHitRect(mHitRect);
                // A touch beside the top card goes on to the views under the container.
                if (!mHitRect.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
                mDragCard = top;
                // A card caught while sliding back keeps its place: the drag goes on from there.
                mDragCard.animate().cancel();
                mDownX = event.getX() - mDragCard.getTranslationX();
                mDownY = event.getY() - mDragCard.getTranslationY();
                // Example: width 1000, card at rotation 5 caught at translationX 200. Base is 5 −
                // 200/1000 × 15 = 2, so the drag resumes at 5 with no jump.
                mDragBaseRotation = mDragCard.getRotation() - mDragCard.getTranslationX() / getWidth() * 15f;
                mDragging = false;
                // Obtained on every accepted ACTION_DOWN and recycled in releaseCard, which both
                // UP and CANCEL reach.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragCard == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    // From here the parent views can no longer take over the gesture for their own
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    mDragCard.setTranslationX(dx);
                    mDragCard.setTranslationY(dy);
                    mDragCard.setRotation(mDragBaseRotation + dx / getWidth() * 15f);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragCard == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                // 1000 gives pixels per second, the same unit as mFlingVelocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float distanceX = event.getX() - mDownX;
                releaseCard(distanceX, velocityX);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragCard == null) {
                    return false;
                }
                // A cancelled gesture is no tap: the card only slides back.
                mDragging = true;
                releaseCard(0, 0);
                return true;
        }
        return false;
    }

    private void releaseCard(float distanceX, float velocityX) {
        // Cleared first, so the next ACTION_DOWN starts a fresh gesture whatever happens below.
        View card = mDragCard;
        mDragCard = null;
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        // The stack may have been rebuilt during the gesture.
        int index = mCards.indexOf(card);
        if (index < 0) {
            return;
        }
        // Distance is checked first: past a third of the width the card goes the way it was
        // dragged. Example: width 1080 needs more than 360 px.
        if (mDragging && Math.abs(distanceX) > getWidth() / 3f) {
            dismissCard(card, distanceX > 0 ? 1 : -1);
        } else if (mDragging && Math.abs(velocityX) > mFlingVelocity
                && Math.signum(velocityX) == Math.signum(distanceX)) {
            // A fling counts only in the direction of the drag so far. With no net movement signum
            // is 0, and the card does not fly.
            dismissCard(card, velocityX > 0 ? 1 : -1);
        } else {
            // Slides back to rest with the tilt the card had before the drag.
            card.animate()
                    .translationX(0)
                    .translationY(0)
                    .rotation(mDragBaseRotation)
                    .setDuration(ANIMATION_DURATION);
            // Only a gesture that never passed the slop is a touch.
            if (!mDragging) {
                CardModel model = mModels.get(index);
                model.getOnCardDimissedListener().onTouch(model.getpId());
            }
        }
        mDragging = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Children get exactly the padded size when match_parent, at most that size when
            // wrap_content, and their own size when fixed.
            child.measure(getChildMeasureSpec(childWidthSpec, 0, lp.width),
                    getChildMeasureSpec(childHeightSpec, 0, lp.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every card is centred in the padded area.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: padded width 1000 and card 800 give left = paddingLeft + 100. A card larger
            // than the area gets a negative offset and overflows equally on both sides.
            int left = getPaddingLeft() + (width - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
