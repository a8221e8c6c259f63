/*
 * Shows how invitees responded, as a grid of participants and four rows that each have a progress
 * bar, a percentage and a count. onCreate reads the participant list from the "data" extra and
 * sorts each entry into a category by its is_look and is_participate pair. init then fills the
 * header, grid and rows from those tallies. An edit toggle lets the user remove participants by
 * tapping their avatars, and leaving edit mode returns the shortened list as the result under
 * "data". The activity and its inner adapter share the isEdit flag, and the adapter draws each
 * cell differently in the two modes.
 */
package com.dornenex.juyixia.one.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HasInviteStatisticActivity extends SwipeBackActivity implements BGAOnItemChildClickListener{

    @InjectView(R.id.lv_gridview)
    public GridView mGridView;
    @InjectView(R.id.tv_invite_user_count)
    public TextView                        mCount;
    @InjectView(R.id.progressBar_agree)
    public ProgressBar progressBarAgree;
    @InjectView(R.id.tv_per_num)
    public TextView    tv_per_num_agree;
    @InjectView(R.id.tv_per_count)
    public TextView    tv_per_count_agree;

    @InjectView(R.id.progressBar_disagress)
    public ProgressBar progressBar_disagress;
    @InjectView(R.id.tv_per_num_disagress)
    public TextView    tv_per_num_disagress;
    @InjectView(R.id.tv_per_count_disagress)
    public TextView    tv_per_count_disagress;

    @InjectView(R.id.progressBar_not_viewed)
    public ProgressBar progressBar_not_viewed;
    @InjectView(R.id.tv_per_num_not_viewed)
    public TextView    tv_per_num_not_viewed;
    @InjectView(R.id.tv_per_count_not_viewed)
    public TextView    tv_per_count_not_viewed;


    @InjectView(R.id.progressBar_did_not_respond)
    public ProgressBar progressBar_did_not_respond;
    @InjectView(R.id.tv_per_num_did_not_respond)
    public TextView    tv_per_num_did_not_respond;
    @InjectView(R.id.tv_per_count_did_not_respond)
    public TextView    tv_per_count_did_not_respond;

    @InjectView(R.id.btn_invite_user_edit)
    public TextView                        btn_invite_user_edit;

    public HasInviteAdapter mAdapter;
    /**
     * Starts empty so that initView still works when the intent has no "data" extra. Otherwise
     * onCreate replaces it with the list that was passed in, and onItemChildClick later removes
     * entries from it.
     */
    List<Participate> participate = new ArrayList<Participate>();
    /**
     * The four tallies are set once in onCreate and only read after that, so removing participants
     * in edit mode leaves them, and the rows built from them, unchanged.
     */
    public int agreeCount = 0;
    public int disagreeCount = 0;
    public int notViewCount = 0;
    public int viewNorResponedCount = 0;
    public int count = 0;//总共参与人数

    /**
     * The adapter reads this flag each time it binds a cell, so every change to it is followed by
     * notifyDataSetChanged to redraw the grid.
     */
    private boolean isEdit=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detial_invite_info);
        // Injection has to follow setContentView and come before init, because init uses every
        // bound view.
        ButterKnife.inject(this);

        agreeCount = 0;
        disagreeCount = 0;
        notViewCount = 0;
        viewNorResponedCount = 0;
        count = 0;
        // Without the extra, the list stays empty and count and all four tallies stay at 0.
        if (getIntent().hasExtra("data")) {
            participate = (List<Participate>) getIntent().getSerializableExtra("data");
            if (participate.size() > 0) {
                count = participate.size();
                for (int i = 0; i < count; i++) {
                    Participate p = participate.get(i);
                    // Each participant matches at most one of these four tests: (0,2) not viewed,
                    // (1,2) viewed with no reply, (1,1) agreed, (1,0) declined. Other pairs, such
                    // as is_look "0" with is_participate "1", add to count but to no tally, so the
                    // four tallies can add up to less than count.
                    if (p.is_look.equals("0") && p.is_participate.equals("2")) {
                        notViewCount++;
                    }
                    if (p.is_look.equals("1") && p.is_participate.equals("2")) {
                        viewNorResponedCount++;
                    }
                    if (p.is_look.equals("1") && p.is_participate.equals("1")) {
                        agreeCount++;
                    }
                    if (p.is_look.equals("1") && p.is_participate.equals("0")) {
                        disagreeCount++;
                    }
                }
            }
        }

        // init has to run after the loop because initView turns the finished tallies into
        // percentages.
        init();
    }

    private void initBar(){
        setTitle("参与详情");
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_gray_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void init() {
        initBar();
        initView();

        // Only the switch from edit mode back to normal calls setResult, so finishing without ever
        // leaving edit mode sets no result.
        btn_invite_user_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isEdit){
                    btn_invite_user_edit.setText("完成");
                    isEdit=true;
                    mAdapter.notifyDataSetChanged();
                }else {
                    btn_invite_user_edit.setText("编辑");
                    isEdit=false;
                    mAdapter.notifyDataSetChanged();
                    // The result holds the current list, with any removals, under the same "data"
                    // key that the activity read at start.
                    setResult(RESULT_OK, new Intent().putExtra("data", (Serializable) participate));
                }
            }
        });
    }

    @OnClick({R.id.rl_has_agree})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    // Share of all invitees in percent; 0 when there are none.
    private int percent(int part) {
        // Integer division truncates. With count 7 and part 3, 300 / 7 gives 42, so the four
        // percentages shown can add up to less than 100.
        return count == 0 ? 0 : part * 100 / count;
    }

    private void initView(){
        // The list, the grid binding and the child click listener are all set up before any row
        // values are written.
        mAdapter=new HasInviteAdapter(this);
        mAdapter.setDatas(participate);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
         // The header uses participate.size(), which equals count at this point because nothing
         // has been removed yet.
         mCount.setText(String.format(getString(R.string.has_invite_tip),participate.size()));
         // Each row writes the same percent to its bar and its label, and the raw tally to its
         // count field.
         progressBarAgree.setProgress(percent(agreeCount));
         tv_per_num_agree.setText(percent(agreeCount) + "");
         tv_per_count_agree.setText(agreeCount + "");

         progressBar_did_not_respond.setProgress(percent(viewNorResponedCount));
         tv_per_num_did_not_respond.setText(percent(viewNorResponedCount) + "");
         tv_per_count_did_not_respond.setText(viewNorResponedCount + "");

         progressBar_not_viewed.setProgress(percent(notViewCount));
         tv_per_num_not_viewed.setText(percent(notViewCount) + "");
         tv_per_count_not_viewed.setText(notViewCount + "");

         progressBar_disagress.setProgress(percent(disagreeCount));
         tv_per_num_disagress.setText(percent(disagreeCount) + "");
         tv_per_count_disagress.setText(disagreeCount + "");
    }

    private void reflashCountInfo(){
    }

    /**
     * Avatar clicks only act in edit mode and drop that participant by adapter position; leaving
     * edit mode returns the rest under "data". The tallies and percentages stay as computed in
     * onCreate.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        switch(view.getId()){
            case R.id.fl_user_avt_image:
               if(isEdit){
                   // The removal shifts later participants down by one index. notifyDataSetChanged
                   // rebinds the grid so that cell positions match the list again before the next
                   // tap.
                   participate.remove(position);
                   mAdapter.notifyDataSetChanged();
               }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    class HasInviteAdapter extends BGAAdapterViewAdapter<Participate> {
        public HasInviteAdapter(Context context) {
            // Each grid cell is inflated from item_gridview_show_user_take_info.
            super(context, R.layout.item_gridview_show_user_take_info);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper) {
            // Avatar clicks are registered only when isEdit is true at the moment the library
            // calls this method for a cell.
            if (isEdit) {
                helper.setItemChildClickListener(R.id.fl_user_avt_image);

            }
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Participate model) {
           // An empty or null head_pic falls back to the default head drawable. Setting that
           // drawable explicitly also replaces any avatar left in a reused cell.
           if(!TextUtils.isEmpty(model.head_pic)){
               ImageLoader.getInstance().displayImage(model.head_pic, (ImageView) helper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
           }else{
               helper.setImageResource(R.id.iv_take_in_user_img,R.drawable.ic_default_head);
           }

            // invite_type "4" is an app user; the state and name below are shown for everyone.
            if(model.invite_type.equals("4")){
                helper.setBackgroundRes(R.id.iv_has_reg_mes,R.drawable.ic_invite_inner);
            }else{
                helper.setBackgroundRes(R.id.iv_has_reg_mes,R.drawable.ic_invite_message);
            }
                // In edit mode every cell shows the delete badge in place of its response state.
                if(isEdit){
                    helper.setBackgroundRes(R.id.btn_invite_state,R.drawable.btn_small_del_nor);

                }else{
                    // These are the same pairs onCreate uses for its tallies, so a cell's icon
                    // matches the row that counted it.
                    if (model.is_look.equals("0") && model.is_participate.equals("2")) {
                        helper.setImageResource(R.id.btn_invite_state, R.drawable.ic_small_not_viewed);
                    }
                    if (model.is_look.equals("1") && model.is_participate.equals("2")) {
                        helper.setImageResource(R.id.btn_invite_state, R.drawable.ic_small_did_not_respond);
                    }
                    if (model.is_look.equals("1") && model.is_participate.equals("1")) {
                        helper.setImageResource(R.id.btn_invite_state,R.drawable.ic_small_agree);
                    }
                    if (model.is_look.equals("1") && model.is_participate.equals("0")) {
                        helper.setImageResource(R.id.btn_invite_state,R.drawable.ic_small_disagree);
                    }
                }
                 // Writing an empty string when link_name is empty keeps a reused cell from
                 // showing the previous participant's name.
                 if(!TextUtils.isEmpty(model.link_name)) {
                     helper.setText(R.id.tv_take_in_user_name, model.link_name);
                 }else {
                     helper.setText(R.id.tv_take_in_user_name,"");
                 }
        }

    }

}
