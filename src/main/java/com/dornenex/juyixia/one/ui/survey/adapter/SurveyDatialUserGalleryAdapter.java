/*
 * Binds a list of invited users to item views showing an avatar, a name and a small state icon. An
 * avatar value starting with "http" is loaded as is, and any other value is prefixed with a fixed
 * upload path. The is_owner flag, fixed at construction, decides what the state icon shows. For
 * the survey's initiator it shows the channel the user was invited through, and for anyone else it
 * shows the user's sex. The list is held by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.dornenex.juyixia.one.ui.survey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Inviters;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SurveyDatialUserGalleryAdapter extends RecyclerView.Adapter<SurveyDatialUserGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<Inviters> mDatas;
    private boolean is_owner = false;//是否属于发起人



    public SurveyDatialUserGalleryAdapter(Context context,List<Inviters> datats,boolean is_owner) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        this.is_owner=is_owner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = mInflater.inflate(
                R.layout.rl_selector_take_in_user_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.iv_take_in_user_img);
        viewHolder.mTxt = (TextView) view
                .findViewById(R.id.tv_take_in_user_name);
        viewHolder.mState = (ImageView) view.findViewById(R.id.iv_state);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Inviters p = mDatas.get(i);
        if (!TextUtils.isEmpty(p.head_img)) {
                // A bare file name such as "abc.jpg" is appended to the upload path, while a full
                // "http" address loads unchanged.
                if (p.head_img.startsWith("http")){
                    ImageLoader.getInstance().displayImage(p.head_img,viewHolder.mImg, ImageLoaderOptions.avatar());
                } else{
                    ImageLoader.getInstance().displayImage("http://images.example/upload/user/" + p.head_img,viewHolder.mImg, ImageLoaderOptions.avatar());
                }
        } else {
            // The default head replaces an avatar loaded into a recycled view.
            ImageLoader.getInstance().displayImage(null, viewHolder.mImg, ImageLoaderOptions.avatar());
            viewHolder.mImg.setBackgroundResource(R.drawable.ic_default_head);
        }
        if (TextUtils.isEmpty(p.name)){
            viewHolder.mTxt.setText("");
        }else{
            viewHolder.mTxt.setText(p.name);
        }
        //邀请方式图标：0、4应用内，1短信，2 QQ，3微信
        if (is_owner) {
            if (!TextUtils.isEmpty(p.invite_type)) {
                if (p.invite_type.equals("0")||p.invite_type.equals("4")){
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_app);
                }else if (p.invite_type.equals("1")){
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_phone);
                }else if (p.invite_type.equals("2")){
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_qq);
                }else if(p.invite_type.equals("3")){
                    viewHolder.mState.setImageResource(R.drawable.ic_user_type_weixin);
                }
            }
        } else {
            //0未知1男 2女
            if (!TextUtils.isEmpty(p.sex)) {
                // The icon is made visible again because a recycled holder may have been hidden by
                // the empty-sex branch below.
                viewHolder.mState.setVisibility(View.VISIBLE);
                // Only "1" shows the man icon. "2", and also "0", show the woman icon, while an
                // empty value hides the icon.
                if (p.sex.equals("1")) {
                    viewHolder.mState
                            .setImageResource(R.drawable.ic_avt_detail_man);
                } else{
                    viewHolder.mState.setImageResource(
                            R.drawable.ic_avt_detail_woman);
                }
            } else {
                viewHolder.mState.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Reads the list given to the constructor, so that list must not be null.
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt;
        ImageView mState;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
