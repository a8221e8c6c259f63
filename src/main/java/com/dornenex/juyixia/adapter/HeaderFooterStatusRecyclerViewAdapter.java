/*
 * RecyclerView adapter base that lays out header rows, then content rows, then always exactly one
 * footer row. Subclasses supply the counts, holders and binding for each section, and positions
 * are mapped so content binding sees indices that start at its own first row.
 */
package com.dornenex.juyixia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Header rows, then content rows, then one footer row (a TextView for a status text).
 */
public abstract class HeaderFooterStatusRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_FOOTER = 3;

    protected abstract int getHeaderItemCount();

    protected abstract int getContentItemCount();

    protected abstract VH onCreateHeaderItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderItemViewHolder(VH holder, int position);

    protected abstract VH onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindContentItemViewHolder(VH holder, int position);

    public abstract VH createFooterStatusViewHolder(View view);

    @Override
    public int getItemCount() {
        // The +1 is the footer, so the count is never below 1; for example, 2 headers and 3
        // content rows give 6.
        return getHeaderItemCount() + getContentItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderItemCount()) {
            return TYPE_HEADER;
        }
        // With 2 headers and 3 content rows, positions 0–1 are headers, 2–4 are content and 5 is
        // the footer.
        return position < getHeaderItemCount() + getContentItemCount() ? TYPE_CONTENT : TYPE_FOOTER;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderItemViewHolder(parent, viewType);
        } else if (viewType == TYPE_CONTENT) {
            return onCreateContentItemViewHolder(parent, viewType);
        }
        // Any other type is the footer: a centred, full-width TextView made here and wrapped by
        // the subclass.
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createFooterStatusViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderItemViewHolder(holder, position);
        } else if (type == TYPE_CONTENT) {
            // Content positions are shifted past the headers, so position 3 with 2 headers binds
            // content index 1; header positions pass unchanged, and the footer row is not bound
            // here.
            onBindContentItemViewHolder(holder, position - getHeaderItemCount());
        }
    }
}
