package com.privevan.app.stylhunt.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold rows of its end.
 * The fragment loads page 1 itself, so the first onLoadMore gets page 2. A page counts as loaded
 * once the row count grows past the count seen when it was asked for. The lists pass their page
 * size (10) as visibleThreshold, and call onReload just before page 1 replaces their rows.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold;
    /**
     * Last page asked for. Page 1 is the fragment's own load.
     */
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

        // Fewer rows than before, down to one page or less, means the list was reloaded from page
        // 1 (pull to refresh). A deleted row leaves more than a page, or the list then holds the
        // server's first page, so its page 2 comes next either way.
        if (totalItemCount < previousTotal && totalItemCount <= visibleThreshold) {
            current_page = 1;
            previousTotal = totalItemCount;
            // With no rows left, stay waiting, so the rows page 1 brings count as a loaded page.
            loading = totalItemCount == 0;
        }
        countLoaded(totalItemCount);
        // Example: 20 rows, 5 visible, first visible 5, threshold 10. 20 − 5 = 15 is not above 5 +
        // 10, so page 2 is asked for.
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
     * Takes in the rows shown now, as a scroll would: a page that came in since the last scroll
     * counts as loaded, not as still asked for, when page 1 then replaces it.
     */
    public void onReload() {
        countLoaded(mLinearLayoutManager.getItemCount());
    }

    private void countLoaded(int totalItemCount) {
        // Until the row count grows past previousTotal, no further page is asked for. A page that
        // adds no rows therefore ends the paging.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
    }

    /**
     * Starts over as for a fresh list, before page 1 is loaded again.
     */
    public void onClear() {
        // Call before the rows are cleared and page 1 is asked for again.
        current_page = 1;
        previousTotal = 0;
        loading = true;
    }

    public abstract void onLoadMore(int current_page);
}
