/*
 * Binds Contacts into RecyclerView cells. Each cell shows an avatar, or the default head when
 * head_img is empty, then link_name, then a marker image that is visible unless is_reg is "1".
 */
package com.dornenex.juyixia.one.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserGalleryHasTagAdapter extends BGARecyclerViewAdapter<Contacts> {
    public UserGalleryHasTagAdapter(Context context) {
        super(context, R.layout.item_rl_add_user_show);
    }

    /**
     * No child views are registered for click callbacks.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    /**
     * The check is written as "1".equals(model.is_reg), so a null is_reg counts as unregistered
     * and shows the marker instead of throwing.
     */
    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, Contacts model) {
        // With no head_img, the default head replaces the image rather than being loaded through
        // ImageLoader, so a reused row shows no earlier contact's avatar.
        if (!TextUtils.isEmpty(model.head_img))
            ImageLoader.getInstance().displayImage(model.head_img, (ImageView) viewHolderHelper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
        else
            viewHolderHelper.setImageResource(R.id.iv_take_in_user_img, R.drawable.ic_default_head);
        // link_name is shown exactly as stored, with no fallback when it is empty.
        viewHolderHelper.setText(R.id.tv_take_in_user_name, model.link_name);
        // 显示红点表示是否注册了
        if ("1".equals(model.is_reg))
            viewHolderHelper.setVisibility(R.id.iv_has_reg_mes, View.GONE);
        else
            viewHolderHelper.setVisibility(R.id.iv_has_reg_mes, View.VISIBLE);
    }
}
