/*
 * Lets the user put together a party request by picking activity types from category tabs, a
 * per-person budget and a location on a map, then asking for a recommended plan. onCreate binds
 * the views, and getData loads the category list from a per-city cache or from the server.
 * relashData then turns each category into a tab and a SecondaryMenuFragment that is added only
 * when first needed. Selections arrive as EventBus events into the shared selectAc list and show
 * as removable tags. dealData checks the budget, location and selection and builds a ShopPara,
 * which recommendPlan sends to RecommendPlanActivity.
 */
package com.dornenex.juyixia.one.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.ActiveType;
import com.dornenex.juyixia.model.City;
import com.dornenex.juyixia.model.ShopPara;
import com.dornenex.juyixia.model.event.ActiveTypeEvent;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.map.MapActivity;
import com.dornenex.juyixia.one.ui.party.fragment.SecondaryMenuFragment;
import com.dornenex.juyixia.one.ui.party.popup.ChooseBudget;
import com.dornenex.juyixia.utility.Constant;
import com.dornenex.juyixia.utility.conparator.TypeConparator;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.TextUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpCustomActivity extends BaseNoToolbarActivity implements BGAOnItemChildClickListener {
    /**
     * 聚会人数 统计人数
     */
    public static final String EXT_COUNT = "peo_count";
    /**
     * Result code that makes onActivityResult close this screen as well, whatever the request code
     * was.
     */
    public static final int RESULT_CODE_FINISH = 100;
    /**
     * Request code for MapActivity; the same value is also passed to it as the "From" extra.
     */
    public static final int ACTIVITY_FROM_SELECT_POST = 1;
    public static final int ACTIVITY_FROM_PLAN = 2;
    @InjectView(R.id.view_tabs)
    TabLayout viewTabs;
    @InjectView(R.id.frame_content)
    FrameLayout frame_content;
    @InjectView(R.id.rv_select_tag)
    RecyclerView rv_select_tag;
    @InjectView(R.id.tv_bugget)
    TextView tv_bugget;

    @InjectView(R.id.tv_pos_address)
    TextView tv_pos_address;

    @InjectView(R.id.tv_title_tag)
    TextView tv_title_tag;
    /**
     * Categories for the current city, in tab order, so tab position i matches index i here and in
     * mFragments.
     */
    private List<ActiveType> data;

    private List<BaseNoToolbarFragment> mFragments = new ArrayList<>();

    private RemoveTagAdapter tagAdapter;
    /**
     * Selected activity types, newest first and unique by id. The tag adapter displays this same
     * list, and ShopPara.actives is set to it, so any change to it shows up in both places.
     */
    private List<ActiveType> selectAc = new ArrayList<>();
    /**
     * Set only from a successful map result; dealData will not build a request while either value
     * is empty.
     */
    private String latitude, longitude;
    private City curCity;

    /**
     * Party head count taken from the launching intent; it is passed on as ShopPara.number.
     */
    private int inviteCount = 0;
    private ACache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_custom);
        EventBus.getDefault().register(this);
        // Views must be injected before initView and getData use them. The intent must carry
        // extras, and a missing EXT_COUNT key gives 0.
        ButterKnife.inject(this);
        inviteCount = getIntent().getExtras().getInt(EXT_COUNT);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 来自子活动 菜单的事件
     */
    public void onEvent(ActiveTypeEvent event) {
        // Only additions are handled here. Removal events, including the one this activity posts
        // from onItemChildClick, are ignored, so they never put a tag back.
        if (event.is_add()) {
            ActiveType type = event.getActiveType();
            if (selectAc.size() > 0) {
                boolean hasCon = false;
                // Duplicates are found by id, not by object identity, so picking the same type
                // again from a menu leaves the list unchanged.
                for (ActiveType t : selectAc) {
                    if (t.id == type.id) {
                        hasCon = true;
                    }
                }
                if (!hasCon) {
                    selectAc.add(0, type);//默认是添加在最前面的
                }
            } else {
                selectAc.add(0, type);
            }
            // After an add the list always has at least one entry, so this branch always hides the
            // placeholder title and shows the tags.
            if (selectAc.size() > 0) {
                tv_title_tag.setVisibility(View.GONE);
                rv_select_tag.setVisibility(View.VISIBLE);
            } else {
                rv_select_tag.setVisibility(View.GONE);
                tv_title_tag.setVisibility(View.VISIBLE);
            }
            tagAdapter.notifyDataSetChanged();
            initViewVis();
        }
    }

    private void getData() {
        // The cache key is "active_type" followed by the city id; for example, city 12 uses
        // "active_type12", so each city keeps its own category list.
        curCity = OnePreference.getInstance(ctx).getCity();
        cache = ACache.get(ctx);
        data = (List<ActiveType>) cache.getAsObject("active_type" + curCity.city_id);
        if (data == null) {
            showLoading();
            // Starts out empty, so unless ok replaces it, relashData (called from onFinish) sees
            // size 0 and builds no tabs.
            data = new ArrayList<ActiveType>();
            OneApi.getActiveType(ctx, curCity.city_id, new JsonCallback(ctx) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        if (object.get("code").equals("1000")) {
                            data = ActiveType.parseActive(object.getJSONArray("dataList").toString());
                            // The list is sorted before it is cached, so later cache hits come
                            // back already in order.
                            Collections.sort(data, new TypeConparator());
                            cache.put("active_type" + curCity.city_id, (Serializable) data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                    relashData();

                }
            });
        } else {
            relashData();
        }
    }

    private void relashData() {
        // When there are no categories, no fragment is added and mFragments is left as it was, but
        // the tab listener below is still attached.
        if (data.size() > 0) {
            mFragments.clear();
            for (int i = 0; i < data.size(); i++) {
                SecondaryMenuFragment fragment = SecondaryMenuFragment.newInstance(data.get(i));
                mFragments.add(fragment);
            }
            initTab();
            // Only the first fragment is added here. The others are added the first time their tab
            // is selected, in switchFragment, which also calls loadFirst on them.
            BaseNoToolbarFragment firstFragment = mFragments.get(0);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_content, firstFragment);
            fragmentTransaction.commitAllowingStateLoss();
            firstFragment.loadFirst();
        }

        initViewVis();
        viewTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This relies on tabs and fragments being built from the same data list in the
                // same order.
                switchFragment(mFragments.get(tab.getPosition()));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Only the tag row is toggled here; the visibility of tv_title_tag is handled in onEvent and
     * onItemChildClick.
     */
    private void initViewVis() {
        if (selectAc.size() > 0) {
            rv_select_tag.setVisibility(View.VISIBLE);
        } else {
            rv_select_tag.setVisibility(View.GONE);
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_select_tag.setLayoutManager(linearLayoutManager);
        tagAdapter = new RemoveTagAdapter(this);
        // The adapter gets selectAc itself, so after any add or remove on that list, calling
        // notifyDataSetChanged is enough.
        tagAdapter.setDatas(selectAc);
        rv_select_tag.setAdapter(tagAdapter);
        tagAdapter.setOnItemChildClickListener(this);
    }

    private void initTab() {
        viewTabs.removeAllTabs();
        for (int i = 0; i < data.size(); i++) {
            ActiveType type = data.get(i);
            View tabItem = View.inflate(this, R.layout.tab_category_item, null);
            ImageView iconImage = (ImageView) tabItem.findViewById(R.id.iv_icon);
            // The icon array is indexed by id - 1, so type ids must run from 1 up to the array
            // length; for example, id 3 uses the third entry.
            iconImage.setImageResource(Constant.PARTY_TYPE_SEL[type.id - 1]);
            TextView text = (TextView) tabItem.findViewById(R.id.tv_tab);
            // If the name is empty, the numeric id is used as the tab label.
            if (!TextUtils.isEmpty(type.type_name)) {
                text.setText(type.type_name);
            } else {
                text.setText(type.id + "");
            }
            TabLayout.Tab tab = viewTabs.newTab().setCustomView(tabItem);
            viewTabs.addTab(tab);
        }
    }

    @OnClick({R.id.tv_back, R.id.ll_choose_per_budget, R.id.ll_choose_postion, R.id.btn_recommend_scheme})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_choose_per_budget:
                chooseBudget();
                break;
            case R.id.ll_choose_postion:
                showSelectPos();
                break;
            case R.id.btn_recommend_scheme:
                recommendPlan();
                break;
        }
    }

    /**
     * 推荐方案
     */
    private void recommendPlan() {
        // The intent is built first but started only when dealData returns a ShopPara; a null
        // result means a toast has already been shown.
        Intent intent = new Intent(ctx, RecommendPlanActivity.class);
        ShopPara shopPara = dealData();
        if (shopPara != null) {
            intent.putExtra("data", shopPara);
            startActivityForResult(intent, ACTIVITY_FROM_PLAN);
        }
    }

    /**
     * 选择预算
     */
    private void chooseBudget() {
        ChooseBudget dialog = new ChooseBudget(ctx, new ChooseBudget.IBudgetChooseDialogSaveListener() {

            @Override
            public void saveBudget(String budget) {
                // The TextView is the only place the chosen budget is kept; dealData reads it back
                // from here.
                tv_bugget.setText(budget);

            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 数据验证
     */
    private ShopPara dealData() {
        // Checks run in this order: budget present, budget numeric, location set, at least one
        // activity chosen. The first check that fails shows a toast and the method returns null; a
        // missing budget also reopens the budget dialog, and a missing location also opens the
        // map.
        ShopPara shopPara = null;
        String bugget = tv_bugget.getText().toString().trim();
        if (TextUtils.isEmpty(bugget)) {
            Helper.showToast("请选择一个合适预算范围");
            chooseBudget();
        } else {
            // The open-ended top choice is turned into a number, so "2000以上" becomes "2500" before
            // the numeric check.
            if (bugget.equals("2000以上")) {
                bugget = "2500";
            }
            if (!TextUtil.isNumber(bugget)) {
                Helper.showToast("确定输入的是数字");
            } else {
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    if (selectAc.size() == 0) {
                        Helper.showToast("您至少需要选择一个活动，我们才能为您推荐呀！");
                    } else {
                        shopPara = new ShopPara();
                        // Adds up the average prices of all selected types and stores the total on
                        // each one; for example, types at 60 and 90 each get totle_avg_price 150.
                        double sum = 0;
                        for (ActiveType t : selectAc) {
                            sum += t.subcat_avg_price;
                        }
                        // The list is shared, not copied, so the totals written below also end up
                        // on the items in selectAc.
                        shopPara.actives = selectAc;
                        for (ActiveType t : shopPara.actives) {
                            t.totle_avg_price = sum;
                        }
                        shopPara.budget = bugget;
                        shopPara.city_id = curCity.city_id;
                        shopPara.latitude = latitude;
                        shopPara.longitude = longitude;
                        shopPara.number = inviteCount;
                    }
                } else {
                    Helper.showToast("选择您聚会的区域");
                    showSelectPos();
                }
            }
        }
        return shopPara;
    }

    private void showSelectPos() {
        Intent intent = new Intent(ctx, MapActivity.class);
        intent.putExtra("From", ACTIVITY_FROM_SELECT_POST);
        startActivityForResult(intent, ACTIVITY_FROM_SELECT_POST);

    }

    /**
     * Compares fragments by reference. The chosen fragment is added once, with loadFirst called
     * only on that first add, and then shown. Every other fragment that has been added is hidden,
     * all in a single transaction.
     */
    private void switchFragment(BaseNoToolbarFragment baseFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (BaseNoToolbarFragment fragment : mFragments) {
            if (fragment == baseFragment) {
                if (!baseFragment.isAdded()) {
                    fragmentTransaction.add(R.id.frame_content, baseFragment);

                    baseFragment.loadFirst();
                }
                fragmentTransaction.show(baseFragment);

            } else {
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // Commits even after the activity's state has been saved, accepting that this change can
        // be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK only map results are read, and the coordinates and the address label are
        // updated together.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_FROM_SELECT_POST:
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    tv_pos_address.setText(data.getStringExtra("address"));
                    break;
            }
        } else if (resultCode == RESULT_CODE_FINISH) {
            finish();
        }
    }

    @Override
    public void onItemChildClick(View v, int position) {
        // The event carries the removed type with is_add false so the menus can deselect it. It is
        // built before the remove so that position still points at that item.
        if (v.getId() == R.id.btn_remove) {
            ActiveTypeEvent event = new ActiveTypeEvent();
            event.setActiveType(selectAc.get(position));
            event.setIs_add(false);
            EventBus.getDefault().post(event);
            selectAc.remove(position);
            if (selectAc.size() > 0) {
                tv_title_tag.setVisibility(View.GONE);
                rv_select_tag.setVisibility(View.VISIBLE);
            } else {
                rv_select_tag.setVisibility(View.GONE);
                tv_title_tag.setVisibility(View.VISIBLE);
            }
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Colours each selected tag by its parent category id; an id with no case here keeps the
     * background the view already has.
     */
    private class RemoveTagAdapter extends BGARecyclerViewAdapter<ActiveType> {

        public RemoveTagAdapter(Context context) {
            super(context, R.layout.item_rl_remove_tag);
        }

        @Override
        public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
            viewHolderHelper.setItemChildClickListener(R.id.btn_remove);
        }

        @Override
        public void fillData(BGAViewHolderHelper viewHolderHelper, int i, ActiveType model) {
            TextView tagText = viewHolderHelper.getView(R.id.btn_tag);
            switch (model.parent_id) {
                case 1:
                    tagText.setBackgroundResource(R.color.tag_bg_type_bar);
                    break;
                case 2:
                    tagText.setBackgroundResource(R.color.tag_bg_type_movie);
                    break;
                case 3:
                    tagText.setBackgroundResource(R.color.tag_bg_type_ktv);
                    break;
                case 4:
                    tagText.setBackgroundResource(R.color.tag_bg_type_tea);
                    break;
                case 6:
                    tagText.setBackgroundResource(R.color.tag_bg_type_fete);
                    break;
                case 7:
                    tagText.setBackgroundResource(R.color.tag_bg_dine);
                    break;
                case 8:
                    tagText.setBackgroundResource(R.color.tag_bg_type_show);
                    break;
                case 9://周边游
                    tagText.setBackgroundResource(R.color.tag_bg_type_loacl_tr);
                    break;
                case 11:
                    tagText.setBackgroundResource(R.color.tag_bg_type_bath);
                    break;
                case 12:
                    tagText.setBackgroundResource(R.color.tag_bg_type_relaxation);
                    break;
            }
            tagText.setText(model.type_name);
        }
    }

}
