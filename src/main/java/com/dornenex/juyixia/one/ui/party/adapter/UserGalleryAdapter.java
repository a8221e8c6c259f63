/*
 * Shows a list of contacts in a RecyclerView, each row with an avatar, a name and an icon for
 * whether the contact is registered. onCreateViewHolder inflates the row and caches its three
 * views in the holder once. onBindViewHolder fills those views from the contact at that position
 * on every bind.
 */
package com.dornenex.juyixia.one.ui.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserGalleryAdapter extends RecyclerView.Adapter<UserGalleryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Contacts> mDatas;

    public UserGalleryAdapter(Context context, List<Contacts> datats) {

        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot set to false keeps the row's layout params without
        // adding the row, since the RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.rl_selector_take_in_user_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_take_in_user_img);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_take_in_user_name);
        viewHolder.mIsReg = (ImageView) view.findViewById(R.id.iv_state);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Both branches set an icon, so a recycled row never keeps the previous contact's state;
        // is_reg must not be null, and only the exact string "1" counts as registered.
        if (mDatas.get(i).is_reg.equals("1")) {
            viewHolder.mIsReg.setImageResource(R.drawable.ic_invite_inner);
        } else {
            viewHolder.mIsReg.setImageResource(R.drawable.ic_invite_message);
        }

        // A null or empty head_img falls back to the default head instead of passing nothing to
        // the loader.
        if (TextUtils.isEmpty(mDatas.get(i).head_img)) {
            viewHolder.mImg.setImageResource(R.drawable.ic_default_head);
        } else {
            ImageLoader.getInstance().displayImage(mDatas.get(i).head_img, viewHolder.mImg, ImageLoaderOptions.avatar());
        }

        viewHolder.mTxt.setText(mDatas.get(i).link_name);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt;
        ImageView mIsReg;


        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}
