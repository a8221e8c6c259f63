/*
 * RecyclerView flavour: the header container is handed to a RecyclerViewHeaderAdapter as its
 * header view, and a scroll listener passes the header's top to onHeaderScrolled while it is the
 * first child. setAdapterAndLayoutManager sets the layout manager, the fixed-size flag, the header
 * and then the adapter, and setHeaderLayoutParams sets the header's size and resting height.
 */
package com.dornenex.juyixia.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * A RecyclerView whose first row is the zoomable header; the adapter's header slot holds it.
 */
public class PullToZoomRecyclerViewEx extends PullToZoomBase<RecyclerView> {

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View first = recyclerView.getChildAt(0);
                // Once the header scrolls off, the first child is a normal row and parallax
                // updates stop; with no children getChildAt returns null and the check fails.
                if (first == mHeaderContainer) {
                    onHeaderScrolled(first.getTop());
                }
            }
        });
    }

    @Override
    protected RecyclerView createRootView(Context context) {
        return new RecyclerView(context);
    }

    public void setAdapterAndLayoutManager(RecyclerViewHeaderAdapter<?> adapter, RecyclerView.LayoutManager layoutManager, boolean hasFixedSize) {
        mRootView.setLayoutManager(layoutManager);
        mRootView.setHasFixedSize(hasFixedSize);
        // The header is given to the adapter before setAdapter, so the first layout already
        // includes it.
        adapter.setHeaderView(mHeaderContainer);
        mRootView.setAdapter(adapter);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        // An attached header keeps its RecyclerView.LayoutParams, which hold its view holder.
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp == null) {
            // A RecyclerView needs RecyclerView.LayoutParams on its children, so only the width
            // and height of the AbsListView params are copied.
            lp = new RecyclerView.LayoutParams(params.width, params.height);
        } else {
            lp.width = params.width;
            lp.height = params.height;
        }
        mHeaderContainer.setLayoutParams(lp);
        // Also the resting height the zoom springs back to.
        mHeaderHeight = params.height;
    }
}
