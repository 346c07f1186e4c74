/*
 * Drives paging for a RecyclerView laid out by a LinearLayoutManager. On each scroll event it
 * compares the adapter's item count with the count recorded when the last page arrived. Once the
 * visible window comes within five items of the end, it calls the subclass's onLoadMore with the
 * next page number. A loading flag blocks further calls until the count grows, and a shrinking
 * count restarts paging at page 1.
 */
package com.AllaFen.Social_tok.Activities.Extra2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled to within a few items of its end.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;
    private final int visibleThreshold = 5;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A smaller total means the list was cleared or replaced, so paging restarts. An empty
        // list keeps loading true, so the first page that arrives is what clears it.
        if (totalItemCount < previousTotal) {
            currentPage = 1;
            previousTotal = totalItemCount;
            loading = totalItemCount == 0;
        }
        // The first count above the recorded one ends the pending load; going from 20 to 40 items
        // stores 40 and allows the next request.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With 40 items, 6 children visible and the first visible at 29, 40 - 6 = 34 <= 29 + 5, so
        // page 2 is requested and loading stays true until the count rises past 40.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
