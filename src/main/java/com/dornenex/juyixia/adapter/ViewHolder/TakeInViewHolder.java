/*
 * A RecyclerView view holder that only passes its item view to the base class and adds no fields
 * or binding.
 */
package com.dornenex.juyixia.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TakeInViewHolder extends RecyclerView.ViewHolder{
    public TakeInViewHolder(View itemView) {
        super(itemView);
    }
}
