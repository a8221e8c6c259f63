/*
 * ListView flavour: the constructor adds the header container as the list's header row and follows
 * scrolling so that, while that row is the first visible one, its top goes to onHeaderScrolled for
 * parallax. setHeaderLayoutParams sets the header's size and resting height.
 */
package com.dornenex.juyixia.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose first row is the zoomable header.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> {

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header is row 0 of the list, so list positions in row callbacks count it and adapter
        // rows start at 1.
        mRootView.addHeaderView(mHeaderContainer);
        mRootView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem 0 means the header row is on screen as child 0; its top turns
                // negative as it scrolls up.
                if (firstVisibleItem == 0 && view.getChildCount() > 0) {
                    onHeaderScrolled(view.getChildAt(0).getTop());
                }
            }
        });
    }

    @Override
    protected ListView createRootView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    /** Keeps the params the list already gave the header: they hold its view type, so it is never recycled as a row. */
    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
        if (lp != null) {
            lp.width = params.width;
            lp.height = params.height;
        }
        mHeaderContainer.setLayoutParams(lp != null ? lp : params);
        // Also the resting height the zoom springs back to.
        mHeaderHeight = params.height;
    }
}
