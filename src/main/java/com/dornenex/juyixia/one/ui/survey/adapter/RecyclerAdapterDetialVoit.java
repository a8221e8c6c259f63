/*
 * Header-aware adapter that shows each survey question as a card with a number, its text, a nested
 * list of vote options and an optional suggestion button. onCreateContentView looks up the card's
 * views once and stores them in the holder. onBindView builds a VoteOptionAdapter per card from
 * the row position, the vote-mode flag and takeINSize, then sizes the nested list to option height
 * times option count. The suggestion button appears only for a non-owner with advice enabled and
 * vote mode off. It opens MakeSuggestionFragment for that question.
 */
package com.dornenex.juyixia.one.ui.survey.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.SurveyQuestion;
import com.dornenex.juyixia.one.ui.survey.MakeSuggestionFragment;
import com.dornenex.juyixia.widget.recyclerview.RecyclerViewHeaderAdapter;

import java.util.List;

public class RecyclerAdapterDetialVoit extends RecyclerViewHeaderAdapter<RecyclerAdapterDetialVoit.ViewHolderRecyclerPullToZoom> {
    /**
     * Held by reference and null until setDatas is called, so setDatas must come before the list
     * is laid out.
     */
    private List<SurveyQuestion> mDatas;
    public int mOptionHeight;
    private BGAOnItemChildClickListener mLinstener;
    private boolean mIsAdvice = true;
    private boolean mIsOwner = true;
    /**
     * Vote-mode flag, starting true. It is passed into every option adapter and, while true, keeps
     * the suggestion button hidden.
     */
    private boolean mIsVote = true;
    private int takeINSize = 0;

    private Context mtx;
    private LayoutInflater mInflater;

    public RecyclerAdapterDetialVoit(Context context, BGAOnItemChildClickListener linstener, boolean isowner) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.mtx = context;
        mOptionHeight = mtx.getResources().getDimensionPixelSize(R.dimen.vote_option_height);
        this.mLinstener = linstener;
        this.mIsOwner = isowner;
    }

    /**
     * Replaces the list and refreshes every row at once.
     */
    public void setDatas(List<SurveyQuestion> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolderRecyclerPullToZoom onCreateContentView(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_listview_survey_detial, parent, false);
        ViewHolderRecyclerPullToZoom holder = new ViewHolderRecyclerPullToZoom(view);
        holder.btn_make_advice = (TextView) view.findViewById(R.id.btn_make_advice);
        holder.card_vote_option_list = (RecyclerView) view.findViewById(R.id.card_vote_option_list);
        holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
        holder.tv_problem_title_detial = (TextView) view.findViewById(R.id.tv_problem_title_detial);
        holder.tv_problem_type = (TextView) view.findViewById(R.id.tv_problem_type);
        return holder;
    }

    @Override
    public void onBindView(ViewHolderRecyclerPullToZoom viewHolder, int i) {
        SurveyQuestion question = mDatas.get(i);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mtx);
        viewHolder.card_vote_option_list.setLayoutManager(layoutManager);
        viewHolder.card_vote_option_list.setItemAnimator(new DefaultItemAnimator());
        viewHolder.card_vote_option_list.setHasFixedSize(true);
        // The third argument here is mIsVote, whereas DetialVoitAdapter passes its owner flag in
        // that place.
        VoteOptionAdapter adapter = new VoteOptionAdapter(mtx, i, mIsVote, takeINSize);
        adapter.setOnItemChildClickListener(mLinstener);
        adapter.setDatas(question.options);
        viewHolder.card_vote_option_list.setAdapter(adapter);
        // The nested list's height is option height × option count. For example, 3 options at 60
        // px give 180 px, and no options give 0.
        viewHolder.card_vote_option_list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mOptionHeight * question.options.size()));

        viewHolder.tv_number.setText(String.valueOf(i + 1));
        if (!TextUtils.isEmpty(question.question_content)) {
            viewHolder.tv_problem_title_detial.setText(question.question_content);
        } else {
            viewHolder.tv_problem_title_detial.setText("");
        }
        // For example, a non-owner viewing results (mIsVote false) with advice on sees the button.
        // While voting, it stays gone.
        if (!mIsOwner && mIsAdvice && !mIsVote) {
            viewHolder.btn_make_advice.setVisibility(View.VISIBLE);
            // The row position rides on the tag, so the click handler looks up the question that
            // was bound to this button.
            viewHolder.btn_make_advice.setTag(i);
            viewHolder.btn_make_advice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int posT = (int) view.getTag();
                    addSuggestionDialog(mDatas.get(posT).id, mDatas.get(posT).question_content, posT);
                }
            });
        } else {
            viewHolder.btn_make_advice.setVisibility(View.GONE);
        }
    }


    public void addSuggestionDialog(String vote_id, String voteTitle, int tag) {
        JsonParams p = new JsonParams();
        p.put("user_id", UserPreference.getUserId(BaseApplication.context()));
        p.put("question_id", vote_id);
        // tag + 1 matches the 1-based number shown in tv_number.
        MakeSuggestionFragment suggestionFragment = MakeSuggestionFragment.newInstance(p, voteTitle, tag + 1);
        suggestionFragment.show(((FragmentActivity) mtx).getSupportFragmentManager(), "addSuggestionFragment");
    }


    public void setmIsAdvice(boolean b) {
        mIsAdvice = b;
    }


    public void setTakeINSize(int inSize) {
        takeINSize = inSize;
    }


    /**
     * Caches the card's views. The fields are filled once in onCreateContentView and reused on
     * every bind.
     */
    public static class ViewHolderRecyclerPullToZoom extends RecyclerView.ViewHolder {
        TextView tv_number;
        TextView tv_problem_title_detial;
        TextView tv_problem_type;
        RecyclerView card_vote_option_list;
        TextView btn_make_advice;

        public ViewHolderRecyclerPullToZoom(View itemView) {
            super(itemView);
        }
    }


    /**
     * Affects only rows bound afterwards. Visible rows change after the adapter is notified, for
     * example through setDatas.
     */
    public void setIsVote(boolean isVote) {
        this.mIsVote = isVote;
    }

}
