// Stand-in for recyclerview-v7's android.support.v7.widget.LinearLayoutManager for the ListView-based
// RecyclerView stand-in: rows always run top to bottom (the app uses VERTICAL only, reverse layout
// false only); stack-from-end is the ListView's stack-from-bottom.
package android.support.v7.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Vertical row placement and the visible-range queries.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Orientation and reverse layout are ignored here, while the real manager lays rows out
        // horizontally or in reverse as asked.
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }

    /**
     * Rows are always vertical here.
     */
    public void setOrientation(int orientation) {
    }

    /**
     * Rows always run from the top here (not reversed).
     */
    public void setReverseLayout(boolean reverseLayout) {
    }

    /**
     * True anchors the rows to the bottom of the list, as a chat transcript.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        onAttached();
    }

    @Override
    void onAttached() {
        if (mRecyclerView != null) {
            mRecyclerView.mList.setStackFromBottom(mStackFromEnd);
        }
    }

    /**
     * First row at least partly shown, or NO_POSITION when none is laid out.
     */
    public int findFirstVisibleItemPosition() {
        ListView list = mRecyclerView == null ? null : mRecyclerView.mList;
        return list == null || list.getChildCount() == 0 ? RecyclerView.NO_POSITION : list.getFirstVisiblePosition();
    }

    /**
     * Last row at least partly shown, or NO_POSITION when none is laid out.
     */
    public int findLastVisibleItemPosition() {
        ListView list = mRecyclerView == null ? null : mRecyclerView.mList;
        return list == null || list.getChildCount() == 0 ? RecyclerView.NO_POSITION : list.getLastVisiblePosition();
    }
}
