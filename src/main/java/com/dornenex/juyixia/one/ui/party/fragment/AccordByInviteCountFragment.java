/*
 * Shows a pull-to-refresh list of recommended shop plans for the ShopPara passed in the fragment
 * arguments. onViewCreated reads that parameter, finds the list and refresh layout, and binds an
 * adapter that starts out empty. Each pull-down refresh calls getData, which requests plans from
 * the server and parses a successful reply into shopPlan. When the request finishes, getDetailList
 * hands one of the plan's four ranked lists to the adapter. The loading overlay is dismissed and
 * refreshing is ended in both the error and finish callbacks.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.model.ShopPara;
import com.dornenex.juyixia.model.ShopPlan;
import com.dornenex.juyixia.one.ui.main.OnTabReselectListener;
import com.dornenex.juyixia.one.ui.party.adapter.RecommendPlanAdapter;
import com.dornenex.juyixia.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AccordByInviteCountFragment extends BaseNoToolbarFragment implements OnTabReselectListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private RecommendPlanAdapter mAdapter;

    private ShopPara mParam;
    /**
     * Kept across refreshes: once a plan has loaded, a later reply whose code is not 1000 leaves
     * the earlier plan in place, and onFinish rebuilds the list from it.
     */
    private ShopPlan shopPlan;
    private List<ShopPlan.ShopDetail> planList = new ArrayList<>();

    private void getData() {

        // The overlay stays up until one of the callbacks below dismisses it.
        showLockableLoading();
        OneApi.getRecommendPlan(activity, mParam, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // Only code "1000" is parsed, and the data field is turned back into a string
                    // so Gson can map it to ShopPlan; a missing key throws JSONException, which is
                    // printed and leaves shopPlan unchanged.
                    if (object.get("code").equals("1000")) {
                        shopPlan = new Gson().fromJson(object.get("data").toString(),ShopPlan.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoading();
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // A null plan means no reply has succeeded yet, so the user gets a toast and the
                // list stays as it was.
                if (shopPlan == null) {
                    dismissLoading();
                    mRefreshLayout.endRefreshing();
                    Helper.showToast("占时未找到合适您的方案");
                    return;
                }

                dismissLoading();
                mRefreshLayout.endRefreshing();
                getDetailList();
            }
        });
    }

    private void getDetailList() {

        // nextInt(4) yields 0 to 3, one value per list, so each refresh shows the comment,
        // distance, saving or score ranking at random; a draw of 2, for example, shows the saving
        // list.
        int rand = new Random().nextInt(4);
        switch (rand) {
            case 0:
                planList = shopPlan.comment;
                break;
            case 1:
                planList = shopPlan.distance;
                break;
            case 2:
                planList = shopPlan.saving;
                break;
            case 3:
                planList = shopPlan.socore;
                break;
        }
        // planList now points at the plan's own list, and that list is what the adapter is given.
        mAdapter.setDatas(planList);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments holding a Serializable ShopPara under
        // "data"; otherwise this line or initListView fails.
        mParam = (ShopPara) getArguments().getSerializable("data");
        // findViews has to run before init, which configures the views it finds.
        findViews(view);
        init();
    }

    private void findViews(View v) {
        mListView = (ListView) v.findViewById(R.id.home_listview);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.home_rfl);
    }

    private void init() {
        initRefreshLayout();
        initListView();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, false));
    }

    private void initListView() {
        // The adapter receives mParam.number and the constant 2 as given, and its page callbacks
        // do nothing in this fragment.
        mAdapter = new RecommendPlanAdapter(activity, mParam.number, new RecommendPlanAdapter.OnPageCountChangeListener() {
            @Override
            public void onItemChildClick(View v, int position) {

            }

            @Override
            public void onCurrentPager(int pos, int delPos) {

            }
        }, 2);
        mAdapter.setDatas(planList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_home_reflesh_list, container, false);
    }

    @Override
    public void onTabReselect() {

    }

    @Override
    public void onItemChildClick(View v, int position) {


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every pull-down starts a new request, and this is the only call to getData in the
        // fragment.
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load, so only
        // pull-to-refresh fetches data.
        return false;
    }

}
