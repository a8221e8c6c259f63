/*
 * Puts an optional header row at adapter position 0 above the content rows that a subclass
 * supplies. setHeaderView stores the view and refreshes the list, and while it is non-null every
 * content position is shifted down by one. getItemViewType marks position 0 as the header type,
 * onCreateViewHolder wraps the stored view in a bare holder, and onBindViewHolder skips that row
 * and passes the remaining rows to onBindView with the header subtracted.
 */
package com.dornenex.juyixia.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content rows under an optional header row, which PullToZoomRecyclerViewEx fills with its
 * header.
 */
public abstract class RecyclerViewHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is negative so that it stays apart from the 0 that every content row gets, which means
     * onCreateContentView is only ever called with viewType 0.
     */
    private static final int TYPE_HEADER = -1;

    private View mHeaderView;

    public RecyclerViewHeaderAdapter(Context context) {
    }

    public abstract int getCount();

    public abstract VH onCreateContentView(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, int position);

    void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreateContentView(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            // For example, with a header set, adapter position 3 binds content row 2.
            onBindView((VH) holder, position - getHeaderCount());
        }
    }
}
