/*
 * getData requests the recommended shop plans for the ShopPara once and keeps the parsed reply in
 * mShopPlan. The tabs pick which of its four lists showPlan points mPlan at and hands to the
 * adapter. The adapter reports which deal page each shop row shows, and that page is written into
 * the shop's curDeal. usePlan turns each shop of mPlan into an Active, posts the Actives with the
 * ShopPara as an ActivePlanEvent on the default EventBus, and closes with RESULT_CODE_FINISH.
 */
package com.dornenex.juyixia.one.ui.party;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.Active;
import com.dornenex.juyixia.model.ShopPara;
import com.dornenex.juyixia.model.ShopPlan;
import com.dornenex.juyixia.model.event.ActivePlanEvent;
import com.dornenex.juyixia.one.ui.party.adapter.RecommendPlanAdapter;
import com.dornenex.juyixia.utils.Helper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Shows the shop plans recommended for the ShopPara in "data" (one tab per way of choosing) and
 * hands the chosen plan, with the deal shown on each shop, to the party being launched.
 */
public class RecommendPlanActivity extends SwipeBackActivity {

    /**
     * Tab titles in tab order: showPlan maps tabs 0, 1 and 2 to saving, socore and distance, and
     * any other index to comment.
     */
    private static final String[] PLAN_NAMES = {"省钱", "评分", "距离", "口碑"};

    private ShopPara mShopPara;
    private ShopPlan mShopPlan;
    /**
     * An empty list until data arrives. After showPlan it is the same list object as one in
     * mShopPlan, so curDeal writes land in the parsed plan and are kept per list when the user
     * switches tabs.
     */
    private List<ShopPlan.ShopDetail> mPlan = new ArrayList<>();
    private RecommendPlanAdapter mAdapter;
    private TabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_plan);
        mShopPara = (ShopPara) getIntent().getSerializableExtra("data");
        initBar();
        mTabs = (TabLayout) findViewById(R.id.tl_recommend_plan);
        // The first tab added becomes selected. No listener is attached yet, so this causes no
        // showPlan call, and getData later reads the selected position.
        for (String name : PLAN_NAMES) {
            mTabs.addTab(mTabs.newTab().setText(name));
        }
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPlan(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The page listener gets a row position and the deal page that row now shows. It stores
        // the page in that shop's curDeal so that usePlan takes the same deal.
        mAdapter = new RecommendPlanAdapter(ctx, mShopPara.number, new RecommendPlanAdapter.OnPageCountChangeListener() {
            @Override
            public void onCurrentPager(int position, int page) {
                // position indexes mPlan, so the adapter's rows must be the list last passed to
                // setDatas.
                mPlan.get(position).curDeal = page;
            }

            @Override
            public void onItemChildClick(View v, int position) {
            }
        }, 2);
        ((ListView) findViewById(R.id.lv_recommend_plan)).setAdapter(mAdapter);
        // Runs after mAdapter exists because the reply handler calls showPlan, which uses the
        // adapter.
        getData();
    }

    private void initBar() {
        setTitle("推荐方案");
        setLeftVis(true);
        setRightVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("使用方案", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usePlan();
            }
        });
    }

    private void getData() {
        showLoading();
        OneApi.getRecommendPlan(ctx, mShopPara, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Only code "1000" counts as success; any other code shows a toast and leaves
                // mShopPlan as it was.
                if ("1000".equals(object.optString("code"))) {
                    // The "data" value is turned back into JSON text and parsed by Gson into a
                    // ShopPlan.
                    mShopPlan = new Gson().fromJson(object.opt("data").toString(), ShopPlan.class);
                    // Shows the list for whichever tab is selected when the reply arrives. Tab
                    // clicks made before then did nothing.
                    showPlan(mTabs.getSelectedTabPosition());
                } else {
                    Helper.showToast("暂时未找到合适您的方案");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with the showLoading call at the start of getData.
                dismissLoading();
            }
        });
    }

    private void showPlan(int index) {
        // Until a reply has been parsed, tab selections show nothing.
        if (mShopPlan == null) {
            return;
        }
        switch (index) {
            case 0:
                mPlan = mShopPlan.saving;
                break;
            case 1:
                mPlan = mShopPlan.socore;
                break;
            case 2:
                mPlan = mShopPlan.distance;
                break;
            default:
                mPlan = mShopPlan.comment;
                break;
        }
        mAdapter.setDatas(mPlan);
    }

    private void usePlan() {
        // Empty when no data has loaded yet, or when the selected list has no shops.
        if (mPlan.isEmpty()) {
            Helper.showToast("暂时未找到合适您的方案");
            return;
        }
        List<Active> actives = new ArrayList<>();
        for (ShopPlan.ShopDetail shop : mPlan) {
            Active active = new Active();
            active.active_type = shop.parent_id;
            active.type_name = shop.parent_name;
            active.sub_id = shop.type_id;
            active.sub_name = shop.type_name;
            active.store_name = shop.shop_name;
            active.location = shop.address;
            active.latitude = shop.latitude;
            active.longtitude = shop.longitude;
            active.distance = shop.distance;
            active.avg = shop.avg;
            active.score = shop.score;
            active.comment_num = shop.comment;
            active.shop_murl = shop.shop_murl;
            // With no deals, or a curDeal past the end (for example curDeal 2 with two deals), the
            // Active keeps its deal fields unset but the shop is still added.
            if (shop.deals != null && shop.curDeal < shop.deals.size()) {
                ShopPlan.Deals deal = shop.deals.get(shop.curDeal);
                active.decription = deal.description;
                active.tiny_image = deal.tiny_image;
                active.current_price = deal.current_price;
                active.market_price = deal.market_price;
                active.sale_num = deal.sale_num;
                active.deal_murl = deal.deal_murl;
                active.copies = deal.copies;
            }
            actives.add(active);
        }
        ActivePlanEvent event = new ActivePlanEvent();
        event.setPlans(actives);
        event.setShopPara(mShopPara);
        EventBus.getDefault().post(event);
        // setResult comes before finish so that the caller receives the code when this activity
        // closes.
        setResult(HelpCustomActivity.RESULT_CODE_FINISH);
        finish();
    }
}
