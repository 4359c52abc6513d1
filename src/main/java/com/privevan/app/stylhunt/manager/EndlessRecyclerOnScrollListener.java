package com.privevan.app.stylhunt.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold rows of its end.
 * The fragment loads page 1 itself, so the first onLoadMore gets page 2. A page counts as loaded
 * once the row count grows past the count seen when it was asked for. A fragment calls onClear when
 * page 1 replaces its rows (a pull to refresh); a deleted row restarts nothing.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold;
    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, int visibleThreshold) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();

        onScrolled(firstVisibleItem);

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    /**
     * Called on every scroll with the first visible position; the fragments override it.
     */
    public void onScrolled(int firstVisibleItem) {

    }

    /**
     * Starts over as for a fresh list: the rows from then on are page 1.
     */
    public void onClear() {
        current_page = 1;
        previousTotal = 0;
        loading = true;
    }

    public abstract void onLoadMore(int current_page);
}
