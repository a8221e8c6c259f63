/*
 * Shows who joined a party. Participants arrive in the launching Intent and are split into grid
 * pages of twelve inside a ViewPager. When the viewer is the owner, they are also grouped by
 * invite type into four counted rows, and each row opens PassStatePartyActivity with its group.
 * onCreate reads the extras, then init sets up the title, pages, refresh layout and owner rows in
 * that order. Pulling to refresh replaces participate from OneApi and rebuilds the pages and rows
 * from it, so participate is the shared state all of these views are derived from.
 */
package com.dornenex.juyixia.one.ui.party;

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
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.one.ui.chat.adapter.ExpressionPagerAdapter;
import com.dornenex.juyixia.one.ui.chat.widget.ExpandGridView;
import com.dornenex.juyixia.one.ui.party.adapter.UserStateAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HasPartiShowActivity extends SwipeBackActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static final String EXT_TITLE = "title";
    /**
     * The number of participants per grid page; initPagerView slices participate into chunks of
     * this size.
     */
    private static final int PAGE_SIZE = 12;
    @InjectView(R.id.home_rfl)
    public BGARefreshLayout mRefreshLayout;
    @InjectView(R.id.pager)
    public ViewPager userPager;
    @InjectView(R.id.tv_state_title)
    public TextView userStateTitle;
    @InjectView(R.id.ll_list_state)
    public View ll_list_state;
    @InjectView(R.id.tv_weixin_apply)
    public TextView tv_weixin;
    @InjectView(R.id.tv_qq_apply)
    public TextView tv_qq;
    @InjectView(R.id.tv_phone_apply)
    public TextView tv_phone;
    @InjectView(R.id.tv_app_apply)
    public TextView tv_app;
    private List<View> views = new ArrayList<>();
    private String mTitle;
    /**
     * Comes from the "is_owner" extra. It decides whether the invite-type rows are shown and
     * counted, and it is passed to each UserStateAdapter.
     */
    private boolean is_owner = false;
    private String mPartyId;
    private List<Participate> participate = new ArrayList<>();
    /**
     * These per-type groups are filled by countData, which clears and refills them on each count;
     * onClick hands the matching group to PassStatePartyActivity.
     */
    private List<Participate> appParti = new ArrayList<>();
    private List<Participate> weixinParti = new ArrayList<>();
    private List<Participate> phoneParti = new ArrayList<>();
    private List<Participate> qqParti = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detial_invite_info_show);
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        // The participant list travels as a Serializable under "data"; without it, participate
        // stays the empty list and the pager gets no pages.
        if (getIntent().hasExtra("data"))
            participate = (List<Participate>) getIntent().getSerializableExtra("data");
        if (bundle.containsKey(EXT_TITLE)) {
            mTitle = bundle.getString(EXT_TITLE);
        }
        if (bundle.containsKey("is_owner")) {
            is_owner = bundle.getBoolean("is_owner");
        }
        if (bundle.containsKey("partyId"))
            mPartyId = bundle.getString("partyId");
        // init must run after the extras are read, because the title, the page contents and the
        // owner rows all depend on them.
        init();
    }

    /**
     * Runs only for owners, via initVisable. Each participant goes to one list by invite_type: "1"
     * to phone, "2" to qq, "3" to weixin, "4" to app. Any other value is counted nowhere, so the
     * four label counts can add up to less than participate.size().
     */
    private void countData() {
        phoneParti.clear();
        appParti.clear();
        weixinParti.clear();
        qqParti.clear();
        for (Participate p:participate){
            if (p.invite_type.equals("1")){
                phoneParti.add(p);
            }else if (p.invite_type.equals("2")){
                qqParti.add(p);
            }else if (p.invite_type.equals("3")){
                weixinParti.add(p);
            }else if (p.invite_type.equals("4")){
                appParti.add(p);
            }
        }
        tv_app.setText(String.format("通过app参加(%d)",appParti.size()));
        tv_weixin.setText(String.format("通过微信参加(%d)",weixinParti.size()));
        tv_phone.setText(String.format("通过短信参加(%d)",phoneParti.size()));
        tv_qq.setText(String.format("通过qq参加(%d)",qqParti.size()));
    }

    private void init() {
        initTitle();
        initPagerView();
        initRefreshLayout();
        initVisable();
    }

    private void initVisable() {
        if (is_owner) {
            ll_list_state.setVisibility(View.VISIBLE);
            countData();
        }else {
            ll_list_state.setVisibility(View.GONE);
        }
    }

    private void initPagerView() {
        // The header count uses the full size of participate, whatever the invite types.
        userStateTitle.setText(String.format(getString(R.string.invite_count),participate.size()));
        views.clear();
        // With no participants the page list stays empty and the pager gets an adapter of no pages.
        if (participate.size() > 0) {
            // one grid page per PAGE_SIZE participants
            int pageCount = participate.size() / PAGE_SIZE;
            // Worked example: 30 participants give pageCount 2 and lefCount 6, so the pages cover
            // [0,12), [12,24) and [24,30). Five participants give pageCount 0 and a single page
            // [0,5). Twenty-four give two full pages and no remainder page.
            int lefCount = participate.size() % PAGE_SIZE;
            if (pageCount == 0) {
                views.add(getGridChildView(0, lefCount));
            } else {
                for (int i = 0; i < pageCount; i++) {
                    if (i == 0)
                        views.add(getGridChildView(0, PAGE_SIZE));
                    else
                        views.add(getGridChildView(i * PAGE_SIZE, (i + 1) * PAGE_SIZE));
                }
                if (lefCount != 0)
                    views.add(getGridChildView(pageCount * PAGE_SIZE, participate.size()));
            }
        }
        userPager.setAdapter(new ExpressionPagerAdapter(views));
    }

    private View getGridChildView(int start, int end) {
        View view = View.inflate(ctx, R.layout.user_state_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        // subList returns a view of participate rather than a copy, so initPagerView is re-run
        // whenever participate is replaced.
        List<Participate> list = participate.subList(start, end);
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

    /**
     * Fetches all participants for mPartyId; showLoading here is paired with dismissLoading in
     * onFinish.
     */
    private void getPartiData() {
        showLoading();
        OneApi.getPartyAllParticipate(ctx, mPartyId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Only a response whose code equals "1000" replaces participate; any other
                    // code leaves the current list in place. clear runs before dataList is read,
                    // so a JSONException from that read leaves participate empty.
                    if (object.get("code").equals("1000")) {
                        participate.clear();
                        participate.addAll(Participate.parseParticipate(object.get("dataList").toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
                initPagerView();
                initVisable();
                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getPartiData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so pull-to-refresh is the only thing that triggers a
        // fetch.
        return false;
    }

    @OnClick({R.id.rl_weixin_apply, R.id.rl_qq_apply, R.id.rl_phone_apply, R.id.rl_app_apply})
    public void onClick(View view) {
        Intent intent = new Intent(ctx,PassStatePartyActivity.class);
        // The tapped row's id chooses which per-type list and which PassStatePartyActivity state
        // constant go into the Intent; the lists are the ones countData built most recently.
        switch (view.getId()){
            case R.id.rl_weixin_apply:
                intent.putExtra("data", (Serializable) weixinParti);
                intent.putExtra("state",PassStatePartyActivity.STATE_WEIXIN);
                break;
            case R.id.rl_qq_apply:
                intent.putExtra("data", (Serializable) qqParti);
                intent.putExtra("state",PassStatePartyActivity.STATE_QQ);
                break;
            case R.id.rl_phone_apply:
                intent.putExtra("data", (Serializable) phoneParti);
                intent.putExtra("state",PassStatePartyActivity.STATE_PHONE);
                break;
            case R.id.rl_app_apply:
                intent.putExtra("data", (Serializable) appParti);
                intent.putExtra("state",PassStatePartyActivity.STATE_APP);
                break;
        }
        startActivity(intent);
    }
}
