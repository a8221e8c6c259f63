/*
 * List adapter that binds PartyState models to swipeable rows showing theme, owner, payment label,
 * participant count, start time, a status icon and a scene picture. The swipe delegate set in
 * setItemChildListener and closeOpenedSwipeItemLayoutWithAnim share mOpenedSil, so at most one row
 * is tracked as open, and every bind in fillData closes that row.
 */
package com.dornenex.juyixia.one.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.PartyState;
import com.dornenex.juyixia.utility.Constant;
import com.dornenex.juyixia.utils.DateHelper;

import java.util.Date;

//聚会状态
public class PartyStateAdapter extends BGAAdapterViewAdapter<PartyState> {

    /**
     * The row currently swiped open, or null; it is replaced when another row opens and cleared
     * when it closes.
     */
    private BGASwipeItemLayout mOpenedSil;

    public PartyStateAdapter(Context context) {
        super(context, R.layout.list_home_party_state_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        BGASwipeItemLayout swipeItemLayout = viewHolderHelper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closes the previously open row before recording this one, so opening a second
                // row collapses the first.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil = swipeItemLayout;
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil = null;
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
            }
        });
        viewHolderHelper.setItemChildClickListener(R.id.tv_item_swipe_delete);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PartyState model) {
        closeOpenedSwipeItemLayoutWithAnim();
        // The ternary sets a default label that the checks below may override. Example:
        // payment_type "2" first gets AA and then 白吃货, while a null or empty type keeps AA.
        helper.setText(R.id.tv_state_theme, model.party_theme).setText(R.id.tv_state_owner, model.user_name)
                .setText(R.id.tv_state_pay, "0".equals(model.payment_type) ? "我请" : "AA")
                .setText(R.id.tv_state_menber_count, "参加:" + model.participate_num);
        if (!TextUtils.isEmpty(model.payment_type)) {
            if (model.payment_type.equals("0")) {
                helper.setText(R.id.tv_state_pay, "我请");
            } else if (model.payment_type.equals("1")) {
                helper.setText(R.id.tv_state_pay, "AA");
            } else if (model.payment_type.equals("2")) {
                helper.setText(R.id.tv_state_pay, "白吃货");
            }
        }
        if (!TextUtils.isEmpty(model.c_time)) {
            // c_time holds seconds, so it is multiplied by 1000 for the millisecond Date
            // constructor and then formatted as year-month-day hour:minute.
            helper.setText(R.id.tv_state_time, DateHelper.format(new Date(Long.valueOf(model.c_time) * 1000), "yy-MM-dd HH:mm") + "  开始");
        }
        // status must parse as an integer; values other than 3, 4 and 5 leave the state icon's
        // background as it was.
        switch (Integer.parseInt(model.status)) {
            case 3:
                helper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_lauch_ing);
                break;
            case 4:
                helper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_end);
                break;
            // For status 5 one of three icons is picked by checking the start time, then the end
            // time, both in seconds, against the current time with DateHelper.bigger.
            case 5:
                //开始时间
                if (DateHelper.bigger(new Date(Long.valueOf(model.c_time) * 1000), new Date(System.currentTimeMillis()))) {
                    helper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_will_start);
                } else {
                    //结束时间
                    if (DateHelper.bigger(new Date(Long.valueOf(model.e_time) * 1000), new Date(System.currentTimeMillis()))) {
                        helper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_do_ing);
                    } else {
                        helper.setBackgroundRes(R.id.iv_party_state, R.drawable.ic_party_end);
                    }
                }
                break;
        }
        // Takes the first scene keyword found in the theme, so earlier entries of PARTY_SCENE win;
        // that index selects the matching small image, and no match falls back to the default
        // background.
        int index = -1;
        for (int i = 0; i < Constant.PARTY_SCENE.length; i++) {
            String scene = Constant.PARTY_SCENE[i];
            if (model.party_theme.contains(scene)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            helper.setBackgroundRes(R.id.iv_state_pic, R.drawable.image_default_party_bg);
        } else {
            helper.setBackgroundRes(R.id.iv_state_pic, Constant.PARTY_SCENE_IMAGE_SMALL[index]);
        }
    }

    public void closeOpenedSwipeItemLayoutWithAnim() {
        if (mOpenedSil != null) {
            mOpenedSil.closeWithAnim();
            mOpenedSil = null;
        }
    }
}
