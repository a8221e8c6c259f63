/*
 * Fills each participant row of a list built on the BGA adapter base class with an avatar, a
 * display name and a state icon. fillData picks what the state icon shows from the owner flag
 * passed to the constructor. For the owner the icon shows the invite channel; for everyone else it
 * shows the participant's sex.
 */
package com.dornenex.juyixia.one.ui.party.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserStateAdapter extends BGAAdapterViewAdapter<Participate> {

    private boolean owner = false;

    public UserStateAdapter(Context context, boolean is_owner) {
        // The row layout is fixed here; the base class inflates it and hands fillData a helper for
        // that layout's views.
        super(context, R.layout.item_participate_state);
        owner = is_owner;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Participate model) {

        if (!TextUtils.isEmpty(model.head_pic)) {

            // A head_pic that already starts with http is loaded as is; any other non-empty value
            // is treated as a file name and appended to a fixed upload path.
            if (model.head_pic.startsWith("http")) {
                ImageLoader.getInstance().displayImage(model.head_pic, ((ImageView)viewHolderHelper.getView(R.id.iv_take_in_user_img)), ImageLoaderOptions.avatar());

            } else {
                ImageLoader.getInstance().displayImage("http://uploads.example/files/upload/user/" + model.head_pic, ((ImageView)viewHolderHelper.getView(R.id.iv_take_in_user_img)), ImageLoaderOptions.avatar());
            }

        } else {
            viewHolderHelper.setImageResource(R.id.iv_take_in_user_img, R.drawable.ic_default_head);
        }

        // The name falls back from third_name to nick_name to link_name; if all three are empty,
        // the text view is left as it was.
        if (!TextUtils.isEmpty(model.third_name)) {
            viewHolderHelper.setText(R.id.tv_take_in_user_name, model.third_name);
        } else if (!TextUtils.isEmpty(model.nick_name)) {
            viewHolderHelper.setText(R.id.tv_take_in_user_name, model.nick_name);
        } else if (!TextUtils.isEmpty(model.link_name)) {
            viewHolderHelper.setText(R.id.tv_take_in_user_name, model.link_name);
        }

        if (owner) {

            // Invite types "1" to "4" each select their own channel icon; any other value, or an
            // empty one, leaves the icon unchanged.
            if (!TextUtils.isEmpty(model.invite_type)) {

                if (model.invite_type.equals("1")) {
                    viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_phone_small);
                } else if (model.invite_type.equals("2")) {
                    viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_qq_small);
                } else if (model.invite_type.equals("3")) {
                    viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_weixin_small);
                } else if (model.invite_type.equals("4")) {
                    viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_user_type_app_small);
                }
            }
        } else {

            // Only "1" gives the male icon, any other non-empty value gives the female one, and an
            // empty sex leaves the icon unchanged.
            if (!TextUtils.isEmpty(model.sex)) {

                if (model.sex.equals("1")) {
                    viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_avt_detail_man);
                } else {
                    viewHolderHelper.setImageResource(R.id.iv_state, R.drawable.ic_avt_detail_woman);
                }
            }

        }
    }
}
