/*
 * Shows the people invited to a survey as a pager of grids, twelve per page, starting from the
 * list in the "data" extra. For the survey owner, it also splits the list by invite channel and
 * shows a count row for each channel. Tapping a row opens PassStateSurveyActivity with that
 * channel's people. Pull-to-refresh refetches the list by survey id, then rebuilds the pages and
 * counts from participate.
 */
package com.dornenex.juyixia.one.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.Inviters;
import com.dornenex.juyixia.one.ui.chat.adapter.ExpressionPagerAdapter;
import com.dornenex.juyixia.one.ui.chat.widget.ExpandGridView;
import com.dornenex.juyixia.one.ui.survey.adapter.UserStateAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已邀请的人员和状态
 */
public class HasInviteShowActivity extends SwipeBackActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Extra key for the screen title read in onCreate.
     */
    public static final String EXT_TITLE = "title";
    private String mTitle;
    @InjectView(R.id.ll_list_state)
    public View ll_list_state;
    @InjectView(R.id.home_rfl)
    public BGARefreshLayout mRefreshLayout;
    @InjectView(R.id.pager)
    public ViewPager userPager;

    @InjectView(R.id.tv_state_title)
    public TextView userStateTitle;

    @InjectView(R.id.tv_weixin_apply)
    public TextView tv_weixin;
    @InjectView(R.id.tv_qq_apply)
    public TextView tv_qq;
    @InjectView(R.id.tv_phone_apply)
    public TextView tv_phone;
    @InjectView(R.id.tv_app_apply)
    public TextView tv_app;

    /**
     * One grid page per slice of up to PAGE_SIZE inviters, rebuilt by initPagerView.
     */
    private List<View> views = new ArrayList<View>();
    private static final int PAGE_SIZE = 12;
    private boolean is_owner = false;//必须是主办者才有权限查看状态列表
    /**
     * Full inviter list; every grid page shows a subList of it, and the channel buckets are filled
     * from it.
     */
    private List<Inviters> participate = new ArrayList<Inviters>();
    /*1：手机联系人
    2：qq
    3：微信
    4：app*/
    private List<Inviters> appParti = new ArrayList<Inviters>();
    /**
     * Channel buckets filled by countData from invite_type and sent to PassStateSurveyActivity by
     * onClick.
     */
    private List<Inviters> weixinParti = new ArrayList<Inviters>();
    private List<Inviters> phoneParti = new ArrayList<Inviters>();
    private List<Inviters> qqParti = new ArrayList<Inviters>();
    private String mSurveyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detial_invite_info_show);
        // Must come before init, which uses the injected views.
        ButterKnife.inject(this);
        // The containsKey calls below need the intent to carry extras, because getExtras() is null
        // otherwise.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("data")) {
            participate.clear();
            // The extra is cast to List<Inviters> without a check, so the sender must put a list
            // of Inviters.
            participate.addAll((List<Inviters>) getIntent().getSerializableExtra("data"));
        }
        if (bundle.containsKey(EXT_TITLE)) {
            mTitle = bundle.getString(EXT_TITLE);
        }
        if (bundle.containsKey("is_owner")) {
            is_owner = bundle.getBoolean("is_owner");
        }
        if (bundle.containsKey("surveyId")) {
            mSurveyId = bundle.getString("surveyId");
        }
        init();
    }

    /**
     * 统计数据
     */
    private void countData(){

        phoneParti.clear();
        appParti.clear();
        weixinParti.clear();
        qqParti.clear();
        // invite_type is compared as a string code. An inviter with any value other than "1" to
        // "4" joins no bucket, so the four counts can add up to less than the total.
        for (Inviters p : participate) {
            if (p.invite_type.equals("1")) {
                phoneParti.add(p);
            } else if (p.invite_type.equals("2")) {
                qqParti.add(p);
            } else if (p.invite_type.equals("3")) {
                weixinParti.add(p);
            } else if (p.invite_type.equals("4")) {
                appParti.add(p);
            }
        }
        tv_app.setText(String.format("通过app参加(%d)", appParti.size()));
        tv_weixin.setText(String.format("通过微信参加(%d)", weixinParti.size()));
        tv_phone.setText(String.format("通过短信参加(%d)", phoneParti.size()));
        tv_qq.setText(String.format("通过qq参加(%d)", qqParti.size()));
    }

    private void init() {
        initTitle();
        initPagerView();
        initRefreshLayout();
        initVisable();
    }

    private void initVisable() {
        // Only owners get the counts; for others the rows are hidden and the buckets are never
        // filled.
        if (is_owner) {
            ll_list_state.setVisibility(View.VISIBLE);

            countData();
        } else {
            ll_list_state.setVisibility(View.GONE);
        }
    }

    //进度列表
    private void initPagerView() {
        // The header count is the total, including inviters whose channel is not one of the four.
        userStateTitle.setText(String.format(getString(R.string.invite_count),participate.size()));
        views.clear();
        if (participate.size() > 0) {
            //一屏12条，如果多于12条就分页显示
            int pageCount = participate.size() / PAGE_SIZE;
            // Example: 30 inviters give pageCount 2 and lefCount 6, so pages cover [0,12), [12,24)
            // and [24,30). Five inviters give pageCount 0 and one page [0,5). Twenty-four give two
            // full pages and no remainder page.
            int lefCount = participate.size() % PAGE_SIZE;
            if (pageCount == 0) {
                views.add(getGridChildView(0, lefCount));
            } else {
                for (int i = 0; i < pageCount; i++) {
                    // This branch gives the same range as the general formula with i = 0.
                    if (i == 0) {
                        views.add(getGridChildView(0, PAGE_SIZE));
                    } else {
                        views.add(getGridChildView(i * PAGE_SIZE, (i + 1) * PAGE_SIZE));
                    }
                }
                if (lefCount != 0) {
                    views.add(getGridChildView(pageCount * PAGE_SIZE, participate.size()));
                }
            }
        }
        // A new adapter even for no pages, so the pager drops the old pages and their sublists.
        userPager.setAdapter(new ExpressionPagerAdapter(views));
    }

    private View getGridChildView(int start, int end) {
        View view = View.inflate(ctx, R.layout.user_state_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        // subList returns a view backed by participate, so each page reads the live list. That is
        // why the pages are rebuilt whenever participate changes.
        List<Inviters> list = participate.subList(start, end);
        // is_owner is passed on so the grid can show what only the owner should see.
        UserStateAdapter adapter = new UserStateAdapter(ctx, is_owner);
        adapter.setDatas(list);
        gv.setAdapter(adapter);
        return view;
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ctx, false));
    }


    private void initTitle() {
        setTitle(mTitle);
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getInvitersData() {
        showLoading();
        OneApi.getSurveyInviters(ctx, mSurveyId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // The list is replaced only on code "1000"; any other reply leaves the
                    // previous list in place.
                    if (object.get("code").equals("1000")) {
                        participate.clear();
                        participate.addAll(Inviters.parseInviter(object.get("dataList")
                                .toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Rebuilds pages and owner counts from participate and stops the refresh
                // indicator, so a rejected reply redraws the old list.
                dismissLoading();
                initPagerView();
                initVisable();
                mRefreshLayout.endRefreshing();
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down starts the network fetch for mSurveyId.
        getInvitersData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns down load-more, since the whole list comes in one request.
        return false;
    }

    @OnClick({R.id.rl_weixin_apply, R.id.rl_qq_apply, R.id.rl_phone_apply, R.id.rl_app_apply})
    public void onClick(View v) {

        // Only the four row ids are wired to this method by the injector, so each start carries
        // one bucket and its matching state.
        Intent intent = new Intent(ctx, PassStateSurveyActivity.class);
        switch (v.getId()) {
            case R.id.rl_weixin_apply:
                // The cast works because each bucket is an ArrayList, which is Serializable.
                intent.putExtra("data", (Serializable) weixinParti);
                intent.putExtra("state", PassStateSurveyActivity.STATE_WEIXIN);
                break;
            case R.id.rl_qq_apply:
                intent.putExtra("data", (Serializable) qqParti);
                intent.putExtra("state", PassStateSurveyActivity.STATE_QQ);
                break;
            case R.id.rl_phone_apply:
                intent.putExtra("data", (Serializable) phoneParti);
                intent.putExtra("state", PassStateSurveyActivity.STATE_PHONE);
                break;
            case R.id.rl_app_apply:
                intent.putExtra("data", (Serializable) appParti);
                intent.putExtra("state", PassStateSurveyActivity.STATE_APP);
                break;
        }
        startActivity(intent);

    }
}
