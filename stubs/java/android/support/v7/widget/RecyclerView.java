// Stand-in for recyclerview-v7's android.support.v7.widget.RecyclerView: a vertical list built on
// the platform ListView (held as the only child). The Adapter is shown through a ListAdapter whose
// row count changes only when the adapter sends a notify* call; each row's ViewHolder is made by
// onCreateViewHolder once per row view and bound by onBindViewHolder on every getView. Scroll
// listeners hear onScrolled whenever the list scrolls or is laid out again (e.g. after a data
// change) with rows shown now or before, and onScrollStateChanged with the ListView's states (0 idle, 1 dragging, 2 settling).
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A scrolling list of the adapter's rows.
 */
public class RecyclerView extends FrameLayout {

    public static final int NO_POSITION = -1;

    /**
     * Row view types the list can hold at once; the adapter's types are mapped onto 0..n-1.
     */
    private static final int VIEW_TYPE_COUNT = 16;

    final ListView mList;
    private Adapter mAdapter;
    private Rows mRows;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private int mAnchorPosition;
    private int mAnchorTop;
    private boolean mEmpty = true;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mList = new ListView(context);
        mList.setDivider(null);
        mList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (int i = 0; i < mScrollListeners.size(); i++) {
                    mScrollListeners.get(i).onScrollStateChanged(RecyclerView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // As in a RecyclerView, a list that shows no rows and showed none before reports no scroll.
                if (view.getChildCount() == 0 && mEmpty) return;
                mEmpty = view.getChildCount() == 0;
                // Distance the rows moved, measured on the row that was in the middle last time;
                // 0 when that row is no longer laid out (a jump, as by scrollToPosition).
                View anchor = view.getChildAt(mAnchorPosition - first);
                int dy = anchor == null ? 0 : mAnchorTop - anchor.getTop();
                mAnchorPosition = first + view.getChildCount() / 2;
                anchor = view.getChildAt(view.getChildCount() / 2);
                mAnchorTop = anchor == null ? 0 : anchor.getTop();
                for (int i = 0; i < mScrollListeners.size(); i++) {
                    mScrollListeners.get(i).onScrolled(RecyclerView.this, 0, dy);
                }
            }
        });
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        if (mRows != null) {
            mAdapter.mObservable.unregisterObserver(mRows.mObserver);
        }
        mAdapter = adapter;
        mRows = adapter == null ? null : new Rows(adapter);
        mList.setAdapter(mRows);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        // A null manager throws here, while RecyclerView accepts null.
        layout.mRecyclerView = this;
        layout.onAttached();
    }

    /**
     * Rows never change size on their own here, so this has no effect.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Rows are not animated here, so this has no effect.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        mList.setSelection(position);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mList.canScrollList(direction);
    }

    /**
     * The adapter as a ListAdapter.
     */
    private static class Rows extends BaseAdapter {

        final Adapter mAdapter;
        private int mCount;
        private final List<Integer> mTypes = new ArrayList<>();
        private final Map<View, ViewHolder> mHolders = new HashMap<>();
        final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                mCount = mAdapter.getItemCount();
                notifyDataSetChanged();
            }
        };

        Rows(Adapter adapter) {
            mAdapter = adapter;
            mCount = adapter.getItemCount();
            adapter.mObservable.registerObserver(mObserver);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The adapter may use at most 16 distinct view types here, while RecyclerView sets no
            // such cap.
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            Integer type = mAdapter.getItemViewType(position);
            if (!mTypes.contains(type)) {
                mTypes.add(type);
            }
            return mTypes.indexOf(type);
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : mHolders.get(convertView);
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(parent, mAdapter.getItemViewType(position));
                mHolders.put(holder.itemView, holder);
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final DataSetObservable mObservable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        /**
         * Every notify call here rebinds the whole list, while RecyclerView updates only the named
         * rows.
         */
        public final void notifyItemInserted(int position) {
            mObservable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            mObservable.notifyChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            mObservable.notifyChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The position this row was last bound at; it stays so until the list is laid out again.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        void onAttached() {
        }

        /**
         * Rows currently laid out (visible ones).
         */
        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.mList.getChildCount();
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.mAdapter;
            return adapter == null ? 0 : adapter.getItemCount();
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemAnimator {
    }
}
