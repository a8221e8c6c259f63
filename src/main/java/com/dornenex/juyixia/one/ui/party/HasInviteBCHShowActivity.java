/*
 * Shows the guest list and cost split for one party, and lets its owner enter a budget, split it
 * among the listed people and publish the result. onCreate reads the participants, a settled flag,
 * the party id and an owner flag from the intent extras, builds the views, then starts a refresh.
 * The refresh fetches the party info through OneApi, reapplies any budget already entered, and
 * redraws both the list and its header. The header pages the participants in grids of PAGE_SIZE.
 * The budget split, the list adapter and publishing all share mTotle, mBaichiInfo and isCal.
 */
package com.dornenex.juyixia.one.ui.party;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.BaiChiHuo;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.one.ui.chat.adapter.ExpressionPagerAdapter;
import com.dornenex.juyixia.one.ui.chat.widget.ExpandGridView;
import com.dornenex.juyixia.one.ui.party.adapter.UserStateAdapter;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class HasInviteBCHShowActivity extends SwipeBackActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    /**
     * Intent extra key for a boolean that is true when the party's result is already settled; it
     * is read into isCal.
     */
    public static final String EXT_IS_OVER = "is_over";
    /**
     * Participants per grid page in the header pager.
     */
    private static final int PAGE_SIZE = 12;
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private View mHeaderView;
    private SelectorTextView mBtnPublish;
    private View publishA;
    private BaiChiHuoUserAdapter mAdapter;

    private View calculateA;
    private EditText editBudget;
    private View btnCalculate;
    //参与者
    private BaiChiHuo mBaichiInfo = new BaiChiHuo();
    // 用户总数据
    private List<Participate> mAllUser = new ArrayList<Participate>();
    private View stateBai;
    private ImageView BaiUserImage;
    private TextView BaiName, BaiTitle;
    private TextView userStateTitle;
    private ViewPager userPager;

    /**
     * Budget typed by the owner. 0 means none has been entered, so the list shows zero amounts and
     * a refresh skips shareBudget.
     */
    private int mTotle = 0;

    private List<View> views = new ArrayList<View>();
    /**
     * Starts from EXT_IS_OVER and turns true after a successful publish; initVisable hides the
     * owner controls whenever it is set.
     */
    private boolean isCal = false;
    private String mPartyId;
    private boolean isOwner = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each extra is read only if present, so a missing key keeps the field's default: no
        // participants, not settled, no party id, not owner.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detial_invite_baichihuo);
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("data")) {
            mAllUser = (List<Participate>) bundle.getSerializable("data");
        }
        if (bundle.containsKey(EXT_IS_OVER)) {
            isCal = bundle.getBoolean(EXT_IS_OVER);
        }
        if (bundle.containsKey("partyId")) {
            mPartyId = bundle.getString("partyId");
        }
        if (bundle.containsKey("is_owner")) {
            isOwner = bundle.getBoolean("is_owner");
        }
        initBar();
        findViews();
        init();
        // Must run after init: the delegate set in initRefreshLayout turns this into
        // onBGARefreshLayoutBeginRefreshing and then getUserData.
        mRefreshLayout.beginRefreshing();
    }

    private void findViews() {
        mListView = (ListView) findViewById(R.id.home_listview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.home_rfl);
        mBtnPublish = (SelectorTextView) findViewById(R.id.btn_publish_result);
        publishA = findViewById(R.id.ll_publish);

        // Inflated with no parent because initListView attaches it to the ListView as a header;
        // every header widget is looked up here.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_invite_baichihuo, null);
        calculateA = mHeaderView.findViewById(R.id.ll_calculate);
        btnCalculate = mHeaderView.findViewById(R.id.btn_calculate);
        editBudget = (EditText) mHeaderView.findViewById(R.id.edit_budget);
        stateBai = mHeaderView.findViewById(R.id.ll_baichihuo_state);
        BaiUserImage = (ImageView) mHeaderView.findViewById(R.id.iv_party_baichihuo_header);
        BaiName = (TextView) mHeaderView.findViewById(R.id.tv_baichihuo_name);
        BaiTitle = (TextView) mHeaderView.findViewById(R.id.tv_baichihuo_title);

        userPager = (ViewPager) mHeaderView.findViewById(R.id.pager);
        userStateTitle = (TextView) mHeaderView.findViewById(R.id.tv_state_title);
    }

    private void init() {
        // The refresh layout, list and header pager are wired before initVisable and initListener
        // touch the owner-only views found in findViews.
        initRefreshLayout();
        initListView();
        initPagerView();
        initVisable();
        initListener();
    }

    private void initPagerView() {
        userStateTitle.setText(String.format(getString(R.string.invite_bai_chi_huo_count), mAllUser.size()));
        views.clear();
        if (mAllUser.size() > 0) {
            // Example with 30 users: pageCount 2 and lefCount 6 give the pages [0,12), [12,24) and
            // [24,30). With 5 users, pageCount 0 gives a single page [0,5). With exactly 24 users
            // there are two full pages and no extra page.
            int pageCount = mAllUser.size() / PAGE_SIZE;
            int lefCount = mAllUser.size() % PAGE_SIZE;
            if (pageCount == 0) {
                views.add(getGridChildView(0, lefCount));
            } else {
                for (int i = 0; i < pageCount; i++) {
                    if (i == 0) {
                        views.add(getGridChildView(0, PAGE_SIZE));
                    } else {
                        views.add(getGridChildView(i * PAGE_SIZE, (i + 1) * PAGE_SIZE));
                    }
                }
                if (lefCount != 0) {
                    views.add(getGridChildView(pageCount * PAGE_SIZE, mAllUser.size()));
                }
            }
            // With no participants no adapter is set, so the pager stays empty while the title
            // still shows a count of 0.
            userPager.setAdapter(new ExpressionPagerAdapter(views));
        }
    }

    private View getGridChildView(int start, int end) {
        View view = View.inflate(ctx, R.layout.user_state_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        // subList returns a view backed by mAllUser, so each page shows the same Participate
        // objects and not copies; end is exclusive.
        List<Participate> list = mAllUser.subList(start, end);
        UserStateAdapter adapter = new UserStateAdapter(ctx, isOwner);
        adapter.setDatas(list);
        gv.setAdapter(adapter);
        return view;
    }

    private void initVisable() {
        // The calculator and publish areas appear only for the owner of a party that is not yet
        // settled. reflashView calls this again, so they disappear once isCal turns true.
        if (isOwner && !isCal) {
            calculateA.setVisibility(View.VISIBLE);
            publishA.setVisibility(View.VISIBLE);
        } else {
            publishA.setVisibility(View.GONE);
            calculateA.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Only the owner gets click handling on the two buttons. Everyone else sees them hidden
        // and without listeners.
        if (isOwner) {
            mBtnPublish.setOnClickListener(this);
            btnCalculate.setOnClickListener(this);
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ctx, false));
    }

    private void initListView() {
        mAdapter = new BaiChiHuoUserAdapter();
        mAdapter.setDatas(mBaichiInfo.otherPreson);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);
    }


    private void initBar() {
        setLeftVis(true);
        setRightVis(false);
        setTitle("白吃货聚会参与详情");
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void reflashView() {
        // The header card is shown only when the fetched info has a baiChiHuo entry; otherwise it
        // is hidden.
        if (mBaichiInfo.baiChiHuo != null) {
            stateBai.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mBaichiInfo.baiChiHuo.head_pic)) {
                // A head_pic that already starts with http is used as is; any other value is
                // treated as a file name under the upload path.
                if (mBaichiInfo.baiChiHuo.head_pic.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(mBaichiInfo.baiChiHuo.head_pic, BaiUserImage, ImageLoaderOptions.avatar());
                } else {
                    ImageLoader.getInstance().displayImage("http://images.example/uploads/user/" + mBaichiInfo.baiChiHuo.head_pic, BaiUserImage, ImageLoaderOptions.avatar());
                }
            } else {
                BaiUserImage.setImageResource(R.drawable.ic_default_head);
            }
            if (!TextUtils.isEmpty(mBaichiInfo.baiChiHuo.name)) {
                BaiName.setText(mBaichiInfo.baiChiHuo.name);
            }
        } else {
            stateBai.setVisibility(View.GONE);
        }
        // Each refresh resets the title, replacing the budget-and-average title that
        // calculateBaiChiHuo writes.
        BaiTitle.setText("白吃货排行榜");
        initVisable();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getUserData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more, so only pull-to-refresh reaches getUserData.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish_result:
                publishPayMent();
                break;
            case R.id.btn_calculate:
                calculateBaiChiHuo();
                break;
        }
    }

    /**
     * 发布参与结果数据
     */
    private void publishPayMent() {
        showLoading();
        // Sends the whole mBaichiInfo, including the overmoney and payable values filled in by
        // shareBudget or by the adapter.
        OneApi.calculateBaiChiHuoPay(ctx, mBaichiInfo, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Success is a code equal to "1000". On success, isCal is set before onFinish
                    // refreshes, so the owner controls hide on the next reflashView.
                    if (object.get("code").equals("1000")) {
                        isCal = true;
                        Helper.showToast("花费结果提交成功");
                    } else {
                        Helper.showToast("花费结果提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // onFinish runs whether the call succeeded or failed, so the list is always
                // reloaded after a publish attempt.
                mRefreshLayout.beginRefreshing();
            }
        });
    }

    private void calculateBaiChiHuo() {
        String num = editBudget.getText().toString().trim();
        // Input is rejected unless TextUtil.isNumber accepts it; the message asks for a number.
        if (!TextUtil.isNumber(num)) {
            Helper.showToast("请输入数字！");
            return;
        }
        if (TextUtils.isEmpty(num)) {
            Helper.showToast("亲，输入您的预算，好吗？");
            return;
        }
        // The new total replaces the old one, and later refreshes reapply it through shareBudget.
        mTotle = Integer.valueOf(num);
        // This is integer division, so the average is truncated. For example, 100 split among 3
        // users gives 33. With no one joined the average is 0.
        int avg = mAllUser.isEmpty() ? 0 : mTotle / mAllUser.size();
        BaiTitle.setText(String.format(getString(R.string.bai_chi_huo_area_title), mTotle, avg));
        // Amounts from an earlier budget or from the server are cleared first. shareBudget only
        // fills empty fields, so without this the old values would stay.
        for (BaiChiHuo.BaiChiHuoEntity e : mBaichiInfo.otherPreson) {
            e.overmoney = null;
            e.payable = null;
        }
        shareBudget();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Gives every person without amounts their share of mTotle, drawn or not, so the publish sends
     * them all.
     */
    private void shareBudget() {
        for (BaiChiHuo.BaiChiHuoEntity e : mBaichiInfo.otherPreson) {
            if (TextUtils.isEmpty(e.overmoney) && !TextUtils.isEmpty(e.overpayment)) {
                // The fraction is multiplied by the total and cut to an int. For example, a total
                // of 300 and an overpayment of "0.25" gives 75, and 100 × "0.333" gives 33.
                e.overmoney = String.valueOf((int) (mTotle * Double.valueOf(e.overpayment)));
            }
            if (TextUtils.isEmpty(e.payable) && !TextUtils.isEmpty(e.exceeding)) {
                e.payable = String.valueOf((int) (mTotle * Double.valueOf(e.exceeding)));
            }
        }
    }

    private void getUserData() {
        // Without a party id nothing is fetched.
        if (TextUtils.isEmpty(mPartyId))
            return;
        showLockableLoading();
        OneApi.getBaiChiHuoInfo(ctx, mPartyId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // mBaichiInfo is replaced only on code "1000"; any other reply keeps the
                    // previous data.
                    if (object.get("code").equals("1000")) {
                        mBaichiInfo = BaiChiHuo.parseBaiChiHuo(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                if (mRefreshLayout != null)
                    mRefreshLayout.endRefreshing();
                // a refresh after a calculation keeps the bill for every person
                if (mTotle != 0) {
                    shareBudget();
                }
                // The adapter gets the list after shareBudget has filled in the amounts, and
                // reflashView then updates the header and the owner controls.
                mAdapter.setDatas(mBaichiInfo.otherPreson);
                reflashView();
            }
        });
    }


    /**
     * Binds each entry in mBaichiInfo.otherPreson to one list row, showing an avatar, a name, the
     * overpaid amount and the payable amount.
     */
    class BaiChiHuoUserAdapter extends BGAAdapterViewAdapter<BaiChiHuo.BaiChiHuoEntity> {

        public BaiChiHuoUserAdapter() {
            super(ctx, R.layout.list_item_user_baichihuo);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, BaiChiHuo.BaiChiHuoEntity model) {
            if (!TextUtils.isEmpty(model.head_pic)) {
                if (model.head_pic.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(model.head_pic, (ImageView) viewHolderHelper.getView(R.id.iv_party_onwer_avt), ImageLoaderOptions.avatar());
                } else {
                    ImageLoader.getInstance().displayImage("http://images.example/uploads/user/" + model.head_pic, (ImageView) viewHolderHelper.getView(R.id.iv_party_onwer_avt), ImageLoaderOptions.avatar());
                }
            } else {
                viewHolderHelper.setImageResource(R.id.iv_party_onwer_avt, R.drawable.ic_default_head);
            }
            if (!TextUtils.isEmpty(model.name)) {
                viewHolderHelper.setText(R.id.tv_name, model.name);
            }
            // A stored overmoney is shown as is. An empty one shows 0 when there is no budget, or
            // is computed from overpayment when there is.
            if (TextUtils.isEmpty(model.overmoney)) {
                if (mTotle == 0) {
                    viewHolderHelper.setText(R.id.tv_pay_more, String.format(getString(R.string.pay_more), 0));
                } else {
                    if (!TextUtils.isEmpty(model.overpayment)) {
                        // Stores the computed value on the entry at this position, so later
                        // rebinds and a publish use it instead of computing it again.
                        int onePayM = (int) (mTotle * Double.valueOf(model.overpayment));
                        viewHolderHelper.setText(R.id.tv_pay_more, String.format(getString(R.string.pay_more), onePayM));
                        //需要赋值，代表超付
                        mBaichiInfo.otherPreson.get(position).overmoney = String.valueOf(onePayM);
                    }
                }
            } else {
                // overmoney must hold an integer string here, because Integer.valueOf parses it
                // for the pay_more format.
                viewHolderHelper.setText(R.id.tv_pay_more, String.format(getString(R.string.pay_more), Integer.valueOf(model.overmoney)));
            }

            // payable follows the same rule as overmoney: 0 with no budget, otherwise mTotle times
            // exceeding, cut to an int and stored on the entry.
            if (TextUtils.isEmpty(model.payable)) {
                if (mTotle == 0) {
                    viewHolderHelper.setText(R.id.tv_payable, "0" + "元");
                } else {
                    if (!TextUtils.isEmpty(model.exceeding)) {
                        int onePay = (int) (mTotle * Double.valueOf(model.exceeding));
                        viewHolderHelper.setText(R.id.tv_payable, onePay + "元");
                        //需要赋值，代表应付
                        mBaichiInfo.otherPreson.get(position).payable = String.valueOf(onePay);
                    }
                }
            } else {
                // A stored payable is shown as its string followed by the currency unit, without
                // parsing.
                viewHolderHelper.setText(R.id.tv_payable, model.payable + "元");
            }

        }
    }

}
