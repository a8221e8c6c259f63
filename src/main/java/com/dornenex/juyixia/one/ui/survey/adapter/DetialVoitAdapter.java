/*
 * Binds each survey question to a card holding a nested list of its vote options, a 1-based
 * number, the question text, a single or multiple choice label and an optional suggestion button.
 * For every card, fillData builds a new VoteOptionAdapter from the row position, the owner flag
 * and takeINSize, and passes it the shared child-click listener. The nested list is given a fixed
 * height of option height times option count. The suggestion button appears only for non-owners
 * while advice is enabled. It opens MakeSuggestionFragment with the current user id and the
 * question id.
 */
package com.dornenex.juyixia.one.ui.survey.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.SurveyQuestion;
import com.dornenex.juyixia.one.ui.survey.MakeSuggestionFragment;

public class DetialVoitAdapter extends BGARecyclerViewAdapter<SurveyQuestion> {
    /**
     * Pixel height of one option row, read once in the constructor. fillData multiplies it by the
     * option count, so 4 options at 48 px give a 192 px list.
     */
    public int mOptionHeight;
    /**
     * Handed to every nested VoteOptionAdapter, so option clicks from all questions reach this one
     * listener.
     */
    private BGAOnItemChildClickListener mLinstener;
    /**
     * Cleared through setmIsAdvice to hide the suggestion button on every row. The change shows
     * only on rows bound afterwards.
     */
    private boolean mIsAdvice = true;
    private boolean mIsOwner = true;

    @Override
    protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, SurveyQuestion question) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mtx);
        RecyclerView mOptionsRecyclerView = (RecyclerView) bgaViewHolderHelper.getConvertView().findViewById(R.id.card_vote_option_list);
        mOptionsRecyclerView.setLayoutManager(layoutManager);
        mOptionsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mOptionsRecyclerView.setHasFixedSize(true);
        // A fresh option adapter is created on every bind and receives the row position i, the
        // owner flag and takeINSize.
        VoteOptionAdapter adapter = new VoteOptionAdapter(mtx, i, mIsOwner, takeINSize);
        adapter.setOnItemChildClickListener(mLinstener);
        adapter.setDatas(question.options);
        mOptionsRecyclerView.setAdapter(adapter);
        // The height is mOptionHeight × options.size(), so a question with no options gets a 0 px
        // list.
        mOptionsRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mOptionHeight * question.options.size()));
        bgaViewHolderHelper.setText(R.id.tv_number, "" + (i + 1));
        if (!TextUtils.isEmpty(question.question_content)) {
            bgaViewHolderHelper.setText(R.id.tv_problem_title_detial, question.question_content);
        } else {
            bgaViewHolderHelper.setText(R.id.tv_problem_title_detial, "");
        }
        // A question_type of 0 is labelled single choice. Every other value is labelled multiple
        // choice.
        if (question.question_type == 0) {
            bgaViewHolderHelper.setText(R.id.tv_problem_type, "(单选)");
        } else {
            bgaViewHolderHelper.setText(R.id.tv_problem_type, "(多选)");
        }

        if (!mIsOwner && mIsAdvice) {
            bgaViewHolderHelper.setVisibility(R.id.btn_make_advice, View.VISIBLE);
            // The row position is stored in the button's tag, so the click handler reads which
            // question was tapped from the view itself.
            bgaViewHolderHelper.setTag(R.id.btn_make_advice, i);
            bgaViewHolderHelper.getView(R.id.btn_make_advice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int posT = (int) view.getTag();
                    addSuggestionDialog(getItem(posT).id, getItem(posT).question_content, posT);
                }
            });
        } else {
            bgaViewHolderHelper.setVisibility(R.id.btn_make_advice, View.GONE);
        }
    }

    private Context mtx;

    /**
     * The context must be a FragmentActivity, because addSuggestionDialog casts it to reach the
     * support fragment manager.
     */
    public DetialVoitAdapter(Context context, BGAOnItemChildClickListener linstener, boolean isowner) {
        super(context, R.layout.item_listview_survey_detial);
        this.mtx = context;
        mOptionHeight = mtx.getResources().getDimensionPixelSize(R.dimen.vote_option_height);
        this.mLinstener = linstener;
        this.mIsOwner = isowner;
    }

    public void addSuggestionDialog(String vote_id, String voteTitle, int tag) {
        JsonParams p = new JsonParams();
        p.put("user_id", UserPreference.getUserId(BaseApplication.context()));
        p.put("question_id", vote_id);
        // tag + 1 turns the 0-based row position into the number shown on the card, so row 2
        // becomes question 3.
        MakeSuggestionFragment suggestionFragment = MakeSuggestionFragment.newInstance(p, voteTitle, tag + 1);
        suggestionFragment.show(((FragmentActivity) mtx).getSupportFragmentManager(), "addSuggestionFragment");
    }

    public void setmIsAdvice(boolean b) {
        mIsAdvice = b;
    }


    /**
     * Read only when a row is bound. Set it before binding, or rows already on screen keep the old
     * value until they are rebound.
     */
    private int takeINSize = 0;

    public void setTakeINSize(int inSize) {
        takeINSize = inSize;
    }
}
