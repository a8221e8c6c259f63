/*
 * Adapter for a header/footer/status RecyclerView list of income bill entries using
 * TakeInViewHolder; a tapped item is meant to be reported to a TakeInItemClickListener as a User.
 */
package com.dornenex.juyixia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.juyixia.adapter.ViewHolder.TakeInViewHolder;
import com.dornenex.juyixia.model.User;

/**
 * 收入账单列表Adapter
 */
public class TakeInListAdapter extends HeaderFooterStatusRecyclerViewAdapter<TakeInViewHolder> {

    /**
     * The fields hold an inflater, click listener and host activity; the constructor receives the
     * activity and listener but assigns none of them.
     */
    private LayoutInflater mLayoutInflater;
    private TakeInItemClickListener listener;
    private Activity mActivity;

    public TakeInListAdapter(Activity activity, TakeInItemClickListener listener) {

    }

    @Override
    protected int getContentItemCount() {
        return 0;
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected TakeInViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(TakeInViewHolder holder, int position) {

    }

    @Override
    protected TakeInViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(TakeInViewHolder holder, int position) {

    }

    @Override
    public TakeInViewHolder createFooterStatusViewHolder(View view) {
        return null;
    }

    /**
     * 收入账单Item的点击监听器
     */
    public interface TakeInItemClickListener {
        /**
         * Receives the User tied to the tapped income bill item.
         */
        void onClickItem(User user);
    }
}
