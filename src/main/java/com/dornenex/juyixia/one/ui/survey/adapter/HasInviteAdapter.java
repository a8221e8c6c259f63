/*
 * Fills one grid cell per invited user with an avatar and an icon for how the invitation was sent.
 * An invite_type of "1" gets the inner icon, and every other value gets the message icon. Avatars
 * load through the shared ImageLoader with avatar options.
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

/**
 * 已邀请
 */
public class HasInviteAdapter extends BGAAdapterViewAdapter<Inviters> {

    public HasInviteAdapter(Context context) {
        super(context, R.layout.item_gridview_show_user_take_info);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {

    }


    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, Inviters model) {
        // With no avatar URL the default head replaces whatever image the recycled view showed.
        if (!TextUtils.isEmpty(model.head_img)) {
            ImageLoader.getInstance().displayImage(model.head_img, (ImageView) bgaViewHolderHelper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
        } else {
            ImageLoader.getInstance().displayImage(null, (ImageView) bgaViewHolderHelper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
            bgaViewHolderHelper.setBackgroundRes(R.id.iv_take_in_user_img, R.drawable.ic_default_head);
        }
        // invite_type is dereferenced directly, so every item must have a non-null value. An empty
        // string falls into the message-icon branch.
        if (model.invite_type.equals("1")) {
            bgaViewHolderHelper.setBackgroundRes(R.id.iv_has_reg_mes, R.drawable.ic_invite_inner);
        } else {
            bgaViewHolderHelper.setBackgroundRes(R.id.iv_has_reg_mes, R.drawable.ic_invite_message);
        }
    }

}
