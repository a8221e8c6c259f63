/*
 * Renders the options of one survey question in one of two modes, fixed at construction. In
 * results mode each row shows its percentage, a progress bar and its count over a total shared by
 * all rows. In voting mode those are hidden and a checkbox is shown instead, tagged with the
 * parent position and registered for child clicks.
 */
package com.dornenex.juyixia.one.ui.survey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.model.SurveyOption;

public class VoteOptionAdapter extends
        BGARecyclerViewAdapter<SurveyOption> {
    /**
     * The position passed in by the creator. It is stored as the cb_vote tag so a click handler
     * can read it back from the checkbox.
     */
    private int parentPos = -1;
    private boolean mIsVote = true;
    /**
     * The denominator shown after each row's count. One value serves every row.
     */
    private int sunTotle = 0;

    public VoteOptionAdapter(Context context, int pos, boolean isVote,
                             int totle) {
        super(context, R.layout.item_rl_vote_option);
        this.mIsVote = isVote;
        this.sunTotle = totle;
        this.parentPos = pos;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {
        // Checkbox clicks are registered only in voting mode, the only mode in which the checkbox
        // is visible.
        if (!mIsVote) {
            bgaViewHolderHelper.setItemChildClickListener(R.id.cb_vote);
        }
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position,
                            SurveyOption voteOption) {
        // Lettered by position; suggestions can take a question past the editor's ten options.
        bgaViewHolderHelper.setText(R.id.tv_option_num, String.valueOf((char) ('A' + position)));
        if (!TextUtils.isEmpty(voteOption.option_name)) {
            bgaViewHolderHelper.setText(R.id.tv_option_des, voteOption.option_name);
        } else {
            // Rows are reused, so an option without a name must clear the text rather than keep an
            // earlier row's description.
            bgaViewHolderHelper.setText(R.id.tv_option_des, "");
        }

        if (mIsVote) {
            bgaViewHolderHelper.setVisibility(R.id.tv_per_num, View.VISIBLE);
            // Example: percentage 40, count 2 and a total of 5 make the row read "40%", set the
            // bar to 40, and show "2/" followed by "5".
            bgaViewHolderHelper.setText(R.id.tv_per_num,
                    String.format("%d", voteOption.percentage) + "%");
            ((ProgressBar) bgaViewHolderHelper.getView(R.id.progressBar)).setProgress(
                    voteOption.percentage);
            bgaViewHolderHelper.setVisibility(R.id.cb_vote, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_totle_count, View.VISIBLE);
            bgaViewHolderHelper.setVisibility(R.id.tv_vote_count, View.VISIBLE);
            bgaViewHolderHelper.setText(R.id.tv_vote_count, voteOption.count + "/");
            bgaViewHolderHelper.setText(R.id.tv_totle_count,
                    sunTotle + "");
        } else {
            // Voting mode shows no results: the percentage and both counts are hidden and the bar
            // is forced to 0.
            bgaViewHolderHelper.setVisibility(R.id.tv_per_num, View.GONE);
            ((ProgressBar) bgaViewHolderHelper.getView(R.id.progressBar)).setProgress(0);
            bgaViewHolderHelper.setVisibility(R.id.cb_vote, View.VISIBLE);
            bgaViewHolderHelper.setTag(R.id.cb_vote, parentPos);
            bgaViewHolderHelper.setVisibility(R.id.tv_totle_count, View.GONE);
            bgaViewHolderHelper.setVisibility(R.id.tv_vote_count, View.GONE);
        }
    }
}
