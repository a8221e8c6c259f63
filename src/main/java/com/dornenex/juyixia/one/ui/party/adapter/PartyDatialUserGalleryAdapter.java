/*
 * Binds participants to a RecyclerView, one avatar, name and status icon per item.
 * onCreateViewHolder inflates the item layout once per holder and caches its three views, so
 * binding only sets their contents. The is_owner flag decides what the icon shows. When true it
 * shows how the user was invited; when false it shows the user's sex and hides the icon if sex is
 * empty. setmDatas swaps the list reference without notifying the RecyclerView, so callers must
 * request the redraw themselves.
 */
package com.dornenex.juyixia.one.ui.party.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PartyDatialUserGalleryAdapter extends RecyclerView.Adapter<PartyDatialUserGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<Participate> mDatas;
    /**
     * The default is always overwritten by the constructor argument.
     */
    private boolean is_owner = true;
    public PartyDatialUserGalleryAdapter(LayoutInflater mInflater, List<Participate> mDatas,boolean is_owner) {
        this.mInflater = mInflater;
        this.mDatas = mDatas;
        this.is_owner = is_owner;
    }

    /**
     * Only replaces the reference; getItemCount and binding read the new list, but nothing is
     * redrawn until the adapter is notified.
     */
    public void setmDatas(List<Participate> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = mInflater.inflate(R.layout.rl_selector_take_in_user_item,parent, false);
        ViewHolder viewHolder = new PartyDatialUserGalleryAdapter.ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_take_in_user_img);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_take_in_user_name);
        viewHolder.mState = (ImageView) view.findViewById(R.id.iv_state);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Participate p = mDatas.get(position);
        // Same URL rule as the review list: a full "http" address is used as is, anything else is
        // appended to the upload path.
        if (!TextUtils.isEmpty(p.head_pic)){
            if (p.head_pic.startsWith("http"))
                ImageLoader.getInstance().displayImage(p.head_pic, viewHolder.mImg,ImageLoaderOptions.avatar());
            else
                ImageLoader.getInstance().displayImage("http://uploads.example/upload/user/"+ p.head_pic, viewHolder.mImg,ImageLoaderOptions.avatar());

        }
        else
            viewHolder.mImg.setImageResource(R.drawable.ic_default_head);
        // The final "" clears any name a recycled holder still shows when all three names are
        // empty.
        if (!TextUtils.isEmpty(p.third_name))
            viewHolder.mTxt.setText(p.third_name);
        else if (!TextUtils.isEmpty(p.nick_name))
            viewHolder.mTxt.setText(p.nick_name);
        else if(!TextUtils.isEmpty(p.link_name))
            viewHolder.mTxt.setText(p.link_name);
        else
            viewHolder.mTxt.setText("");
        // is_owner is fixed for the adapter's lifetime, so every holder only ever goes through one
        // of the two branches.
        if (is_owner){
            if (!TextUtils.isEmpty(p.invite_type)){
                if (p.invite_type.equals("1")) {
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_phone);
                } else if (p.invite_type.equals("2")) {
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_qq);
                } else if (p.invite_type.equals("3")) {
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_weixin);
                } else if (p.invite_type.equals("4")) {
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_app);
                }
            }
        }
        else{
            // "1" shows the man icon and any other non-empty value the woman icon. The icon is set
            // as background, not image.
            if (!TextUtils.isEmpty(p.sex)){
                viewHolder.mState.setVisibility(View.VISIBLE);
                if (p.sex.equals("1"))
                viewHolder.mState.setBackgroundResource(R.drawable.ic_avt_detail_man);
                else {
                    viewHolder.mState.setBackgroundResource(R.drawable.ic_avt_detail_woman);
                }
            }
            else
            {
                viewHolder.mState.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count follows whichever list setmDatas last supplied.
        return mDatas.size();
    }

    /**
     * The fields stay empty in the constructor and are filled by onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt;
        ImageView mState;
        public ViewHolder(View itemView) {
            super(itemView);

        }

    }
}
