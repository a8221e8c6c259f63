/*
 * Binds each Inviters row to an avatar, a name and a small state icon. The constructor flag
 * decides what that icon means: with owner set it follows invite_type, and otherwise it follows
 * sex. Avatars load through the shared ImageLoader singleton with the avatar display options.
 */
package com.dornenex.juyixia.one.ui.survey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Inviters;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserStateAdapter extends BGAAdapterViewAdapter<Inviters> {
    /**
     * Set once in the constructor, then read by fillData for every row to choose between the
     * invite-type icon and the sex icon.
     */
    private boolean owner = false;

    public UserStateAdapter(Context context, boolean is_owner) {
        super(context, R.layout.item_participate_state);
        owner = is_owner;
    }

    /**
     * No child view in this row gets a click listener.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position,
                            Inviters model) {
        // TextUtils.isEmpty is also true for null, so a missing head_img shows the bundled default
        // head and nothing is loaded.
        if (!TextUtils.isEmpty(model.head_img)) {
            // The prefix test also matches "https" addresses, and those load unchanged.
            if (model.head_img.startsWith("http")) {
                ImageLoader.getInstance().displayImage(model.head_img,
                        (ImageView) viewHolderHelper.getView(R.id.iv_take_in_user_img),
                        ImageLoaderOptions.avatar());
            } else {
                // relative head image paths live under the server's user upload directory
                ImageLoader.getInstance().displayImage("http://media.example/upload/user/" + model.head_img,
                        (ImageView) viewHolderHelper.getView(R.id.iv_take_in_user_img),
                        ImageLoaderOptions.avatar());
            }
        } else {
            viewHolderHelper.setImageResource(R.id.iv_take_in_user_img,
                    R.drawable.ic_default_head);
        }

        if (!TextUtils.isEmpty(model.name)) {
            viewHolderHelper.setText(R.id.tv_take_in_user_name, model.name);
        }

        if (owner) {
            if (!TextUtils.isEmpty(model.invite_type)) {
                // Only the codes "1" to "4" map to an icon (the phone, qq, weixin and app
                // drawables). Any other code sets nothing on iv_state.
                if (model.invite_type.equals("1")) {
                    viewHolderHelper.setImageResource(R.id.iv_state,
                            R.drawable.ic_user_type_phone_small);
                } else if (model.invite_type.equals("2")) {
                    viewHolderHelper.setImageResource(R.id.iv_state,
                            R.drawable.ic_user_type_qq_small);
                } else if (model.invite_type.equals("3")) {
                    viewHolderHelper.setImageResource(R.id.iv_state,
                            R.drawable.ic_user_type_weixin_small);
                } else if (model.invite_type.equals("4")) {
                    viewHolderHelper.setImageResource(R.id.iv_state,
                            R.drawable.ic_user_type_app_small);
                }
            }
        } else {
            if (!TextUtils.isEmpty(model.sex)) {
                // Only "1" picks the man icon. Every other non-empty value, such as "0" or "2",
                // picks the woman icon.
                if (model.sex.equals("1")) {
                    viewHolderHelper.setImageResource(R.id.iv_state,
                            R.drawable.ic_avt_detail_man);
                } else
                    viewHolderHelper.setImageResource(R.id.iv_state,
                            R.drawable.ic_avt_detail_woman);
            }
        }
    }
}
