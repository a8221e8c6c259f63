/*
 * List adapter that binds SurvyState models to swipeable rows showing a state picture, the survey
 * name, the owner and the invite count. The swipe delegate and closeOpenedSwipeItemLayoutWithAnim
 * share mOpenedSil, so at most one row is tracked as open, and every bind in fillData closes that
 * row.
 */
package com.dornenex.juyixia.one.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.SurvyState;

public class SurveyStateAdapter extends BGAAdapterViewAdapter<SurvyState> {

    /**
     * The row currently swiped open, or null.
     */
    private BGASwipeItemLayout mOpenedSil;

    public SurveyStateAdapter(Context context) {
        super(context, R.layout.item_list_home_survey);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        BGASwipeItemLayout swipeItemLayout = viewHolderHelper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closes the previously open row before recording this one.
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
        // The delete view gets both click and long-click handling from the helper.
        viewHolderHelper.setItemChildLongClickListener(R.id.tv_item_swipe_delete);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SurvyState model) {
        // Any bind closes the tracked open row, so scrolling or refreshing collapses it.
        closeOpenedSwipeItemLayoutWithAnim();
        // Maps state 0, 1 and 2 to the editing, ongoing and ended pictures; any other or empty
        // state leaves the background as it was.
        if (!TextUtils.isEmpty(model.state)) {
            if (model.state.equals("0")) {
                helper.setBackgroundRes(R.id.iv_state_pic, R.drawable.img_research_editing);
            } else if (model.state.equals("1")) {
                helper.setBackgroundRes(R.id.iv_state_pic, R.drawable.img_research_ing);
            } else if (model.state.equals("2")) {
                helper.setBackgroundRes(R.id.iv_state_pic, R.drawable.img_research_end);
            }
        }
        // Empty fields are set to an empty string rather than skipped, so a reused row does not
        // keep the previous item's text.
        if (!TextUtils.isEmpty(model.survey_name)) {
            helper.setText(R.id.tv_state_theme, model.survey_name);
        } else {
            helper.setText(R.id.tv_state_theme, "");
        }
        if (!TextUtils.isEmpty(model.user_name)) {
            helper.setText(R.id.tv_state_owner, model.user_name);
        } else {
            helper.setText(R.id.tv_state_owner, "");
        }
        if (!TextUtils.isEmpty(model.inviter_count)) {
            // The count is shown as received, with no label.
            helper.setText(R.id.tv_state_menber_count, model.inviter_count);
        } else {
            helper.setText(R.id.tv_state_menber_count, "");
        }
    }

    public void closeOpenedSwipeItemLayoutWithAnim() {
        if (mOpenedSil != null) {
            mOpenedSil.closeWithAnim();
            mOpenedSil = null;
        }
    }
}
