/*
 * Lists the parties the user has joined, filtered by status (mState 0 to 4) and payment type (mPay
 * 0 to 2). A pull to refresh calls getTakeInData with state "4" for ended parties or "0" for the
 * rest. On code 1000 the answer is sorted into under-review, ongoing and upcoming lists and merged
 * into mAll. It is then stored in the shared cache under party_form_take_in and kept in
 * mCacheData, and onFinish calls refresh to redraw. refresh, onItemClick and swipe delete all run
 * inFlitePay over the same list, so a row position maps to the same party. Opened with FORM_END,
 * it shows ended parties without the footer link.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.PartyState;
import com.dornenex.juyixia.model.cache.PartyListCache;
import com.dornenex.juyixia.one.ui.main.OnTabReselectListener;
import com.dornenex.juyixia.one.ui.main.adapter.PartyStateAdapter;
import com.dornenex.juyixia.one.ui.party.HasEndPartyActivity;
import com.dornenex.juyixia.one.ui.party.PartyDetailActivity02;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 已参与的聚会
 */
public class TakeInPartyFragment01 extends BaseNoToolbarFragment implements OnTabReselectListener,
        AbsListView.OnScrollListener, BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener,
        View.OnClickListener, BGAOnItemChildClickListener {
    private ListView mListView;
    private View mFooterView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Holds the five lists behind the filters. It is replaced by the stored cache or by each
     * successful fetch, and read by refresh, onItemClick and onItemChildClick.
     */
    private PartyListCache mCacheData;
    /**
     * True when opened as the ended-party list; it hides the footer link and makes every refresh
     * fetch state "4".
     */
    private boolean isend;
    private View btnOpenEndParty;
    private PartyStateAdapter mAdapter;
    /**
     * Status filter: 0 mAll, 1 mIng, 2 mPubIng, 3 mWillStart, 4 mEnd, as mapped in refresh.
     */
    private int mState;
    /**
     * Payment filter for inFlitePay: 0 keeps every row, 1 keeps payment_type "1", 2 keeps
     * payment_type "0".
     */
    private int mPay;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // FORM_END selects the ended list with no payment filter; explicit state and pay
            // arguments, checked next, override those values.
            if (args.containsKey("FORM_END")) {
                isend = args.getBoolean("FORM_END", false);
                mState = 4;
                mPay = 0;
            } else {
                isend = false;
            }
            // Both keys must be present; otherwise mState and mPay keep the FORM_END values or the
            // field default 0.
            if (args.containsKey("state") && args.containsKey("pay")) {
                mState = args.getInt("state");
                mPay = args.getInt("pay");
            }
        } else {
            isend = false;
            mState = 0;
            mPay = 0;
        }
        // Created before init, because initListView calls refresh, which reads its lists. isend is
        // already settled here, before findViews uses it to decide on the footer.
        mCacheData = new PartyListCache();
        findViews(view);
        init();
        initData();
    }

    @Override
    public void loadFirst() {
        // Guards against a call before onViewCreated has found the layout.
        if (mRefreshLayout != null) {
            mRefreshLayout.beginRefreshing();
        }
    }

    /**
     * 如果缓存存在就加载缓存。数据为空就请求network数据。
     */
    private void initData() {
        // A stored cache is reused; a refresh starts when the list this screen needs is empty.
        if (mCache.getAsObject("party_form_take_in") != null) {
            mCacheData = (PartyListCache) mCache.getAsObject("party_form_take_in");
        }
        // Modes 0 to 3 test mAll, which holds every active list. So mode 2 with an empty mPubIng
        // but a non-empty mAll starts no refresh.
        if ((isend || mState == 4 ? mCacheData.mEnd : mCacheData.mAll).size() == 0) {
            mRefreshLayout.beginRefreshing();
        }
        // the stored rows replace the placeholder's on screen
        refresh(mState, mPay);
    }

    /*首页刷新 || 加载*/
    private void getTakeInData(final String state) {
        // The lockable loading indicator is dismissed in onFinish or onErrorResponse.
        showLockableLoading();
        OneApi.getTakeINParty(getActivity(), state, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                try {
                    // code is compared with a string, so it must arrive as a JSON string; a
                    // numeric 1000 would not match.
                    if (json.get("code").equals("1000")) {
                        List<PartyState> data = new ArrayList<>();
                        data = PartyState.parsePartys(json.getJSONArray("dataList").toString());
                        // The stored cache is reused and only the lists of the requested state are
                        // cleared. Fetching "4" keeps the active lists, and fetching "0" keeps
                        // mEnd.
                        PartyListCache cache = (PartyListCache) mCache.getAsObject("party_form_take_in");
                        if (cache != null) {
                            if (state.equals("0")) {
                                cache.mAll.clear();
                                cache.mIng.clear();
                                cache.mPubIng.clear();
                                cache.mWillStart.clear();
                            } else {
                                cache.mEnd.clear();
                            }
                        } else {
                            cache = new PartyListCache();
                        }
                        if (data.size() > 0) {
                            if (state.equals("0")) {
                                // Each target list was just cleared or is new, so inserting at a
                                // running index appends and keeps the server's order.
                                int pos = 0;
                                int pos1 = 0;
                                int pos2 = 0;
                                //所有状态,需要归类为各种状态
                                for (int i = 0; i < data.size(); i++) {
                                    PartyState s = data.get(i);
                                    // Status "3" goes to the under-review list. Status "5" is
                                    // split by c_time, read as seconds. Other statuses go
                                    // into none of the active lists.
                                    if (s.status.equals("3")) {  //审核中
                                        cache.mPubIng.add(pos, s);
                                        pos++;
                                    }
                                    if (s.status.equals("5")) {
                                        // Parties for which DateHelper.bigger(c_time, now) is
                                        // false go to mIng, the others to mWillStart.
                                        if (!DateHelper.bigger(new Date(Long.valueOf(s.c_time) * 1000), new Date(System.currentTimeMillis()))) {
                                            //进行中
                                            cache.mIng.add(pos1, s);
                                            pos1++;
                                        } else {
                                            cache.mWillStart.add(pos2, s);
                                            pos2++;
                                        }
                                    }
                                }
                                // mAll is rebuilt as ongoing, then upcoming, then under review, so
                                // mode 0 shows them in that order.
                                cache.mAll.addAll(cache.mIng);
                                cache.mAll.addAll(cache.mWillStart);
                                cache.mAll.addAll(cache.mPubIng);
                            } else {
                                cache.mEnd.addAll(data);
                            }
                        }
                        // Saved even when dataList is empty, so an empty answer also clears the
                        // requested lists in the stored cache.
                        mCache.put("party_form_take_in", cache);
                        mCacheData = cache;
                    }
                    // Code 1001 empties both the active and ended lists, whichever state was
                    // requested; any other code leaves mCacheData as it was.
                    if (json.get("code").equals("1001")) {
                        mCacheData = new PartyListCache();
                        mCache.put("party_form_take_in", mCacheData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoading();
                if (mRefreshLayout != null) {
                    // Stops the pull-down spinner so another refresh can begin.
                    mRefreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                }
                // Redraws from mCacheData for the current filters once the request ends, whether
                // or not the cache changed.
                if (mAdapter != null) {
                    refresh(mState, mPay);
                }
            }

        });
    }

    private void findViews(View v) {
        mListView = (ListView) v.findViewById(R.id.home_listview);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.home_rfl);
        // Inflated even when hidden, so btnOpenEndParty exists for initListView's click listener.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_party_list_end_party, null);
        btnOpenEndParty = mFooterView.findViewById(R.id.tv_look_end_party);
        if (isend) {
            mFooterView.setVisibility(View.GONE);
        } else {
            // Added as a non-selectable footer after the rows; with no header, click positions
            // equal adapter indices.
            mListView.addFooterView(mFooterView, null, false);
        }

    }

    private void init() {
        initRefreshLayout();
        initListView();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // The false argument turns off the library's load-more footer, matching
        // onBGARefreshLayoutBeginLoadingMore returning false.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, false));
    }

    private void initListView() {
        mListView.setOnItemClickListener(this);
        mAdapter = new PartyStateAdapter(activity);
        // Fills the adapter before it is attached; initData later swaps in the stored cache and
        // calls refresh again.
        refresh(mState, mPay);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mAdapter.setOnItemChildClickListener(this);
        btnOpenEndParty.setOnClickListener(this);

    }

    public void refresh(int state, int pay) {
        // choosing the ended filter asks the server for the ended parties
        boolean toEnd = state == 4 && mState != 4;
        // toEnd is read before mState changes. For example, from mode 0, refresh(4, 0) shows
        // cached mEnd and then fetches, while a following refresh(4, 1) only refilters.
        mState = state;
        mPay = pay;
        // A state outside 0 to 4 leaves the adapter's rows as they were.
        switch (state) {
            case 0:
                mAdapter.setDatas(inFlitePay(mCacheData.mAll, pay));
                break;
            case 1:
                mAdapter.setDatas(inFlitePay(mCacheData.mIng, pay));
                break;
            case 2:
                mAdapter.setDatas(inFlitePay(mCacheData.mPubIng, pay));
                break;
            case 3:
                mAdapter.setDatas(inFlitePay(mCacheData.mWillStart, pay));
                break;
            case 4:
                mAdapter.setDatas(inFlitePay(mCacheData.mEnd, pay));
                break;
        }
        mAdapter.notifyDataSetChanged();
        if (toEnd) {
            mRefreshLayout.beginRefreshing();
        }
    }

    /*筛选支付*/
    public List<PartyState> inFlitePay(List<PartyState> data, int pay) {
        List<PartyState> after = new ArrayList<>();
        // Empty input or an unknown pay value yields a new empty list; pay 0 returns the given
        // list itself rather than a copy.
        if (data.size() > 0) {
            switch (pay) {
                case 0:
                    after = data;
                    break;
                case 1:
                    for (int i = 0; i < data.size(); i++) {
                        PartyState s = data.get(i);
                        if (s.payment_type.equals("1")) {
                            after.add(s);
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < data.size(); i++) {
                        PartyState s = data.get(i);
                        if (s.payment_type.equals("0")) {
                            after.add(s);
                        }
                    }
                    break;
            }
        }
        return after;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_home_reflesh_list, container, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /*--------------------------------------- 刷新和加载更多 ----------------------------*/

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The ended list and the ended filter ask for state "4"; every other mode asks for "0".
        if (isend || mState == 4) {
            getTakeInData("4");
        } else {
            getTakeInData("0");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // False declines load-more; each refresh fetches the whole list.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PartyState state;
        // Rebuilds the same filtered list that refresh gave the adapter, so position picks the
        // tapped party as long as mCacheData has not changed since the last refresh.
        switch (mState) {
            case 0:
                state = inFlitePay(mCacheData.mAll, mPay).get(position);
                break;
            case 1:
                state = inFlitePay(mCacheData.mIng, mPay).get(position);
                break;
            case 2:
                state = inFlitePay(mCacheData.mPubIng, mPay).get(position);
                break;
            case 3:
                state = inFlitePay(mCacheData.mWillStart, mPay).get(position);
                break;
            case 4:
                state = inFlitePay(mCacheData.mEnd, mPay).get(position);
                break;
            default:
                state = null;
                break;
        }
        Intent intent = new Intent(getActivity(), PartyDetailActivity02.class);
        // PartyDetailActivity02 receives FROM_TAKE_IN as the source and the party's id.
        intent.putExtra("From", PartyDetailActivity02.FROM_TAKE_IN);
        intent.putExtra("party_id", state.id);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_end_party:
                openEndParty();
                break;
        }
    }

    /*跳转到已结束的聚会列表*/
    private void openEndParty() {
        Intent intent = new Intent(getActivity(), HasEndPartyActivity.class);
        intent.putExtra("From", "is_taken");
        startActivity(intent);
    }


    @Override
    public void onTabReselect() {
        // Reselecting the tab fetches fresh data for the current mode.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onItemChildClick(View v, final int position) {
        // Only the swipe delete button is handled; the party is found the same way as in
        // onItemClick.
        if (v.getId() == R.id.tv_item_swipe_delete) {
            PartyState state;
            switch (mState) {
                case 0:
                    state = inFlitePay(mCacheData.mAll, mPay).get(position);
                    break;
                case 1:
                    state = inFlitePay(mCacheData.mIng, mPay).get(position);
                    break;
                case 2:
                    state = inFlitePay(mCacheData.mPubIng, mPay).get(position);
                    break;
                case 3:
                    state = inFlitePay(mCacheData.mWillStart, mPay).get(position);
                    break;
                case 4:
                    state = inFlitePay(mCacheData.mEnd, mPay).get(position);
                    break;
                default:
                    state = null;
                    break;
            }
            final PeachMessageDialog dialog = new PeachMessageDialog(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除聚会吗？");
            // Final copy so the confirm button's listener can read the chosen party.
            final PartyState state1 = state;
            dialog.setPositiveButton("确定", new View.OnClickListener() {//确定
                public void onClick(View v) {
                    dialog.dismiss();
                    showLoading();
                    JsonParams params = new JsonParams();
                    // The delete request carries the party's id and the signed-in user's id from
                    // UserPreference.
                    params.put("party_id", state1.id);
                    params.put("user_id", UserPreference.getUserId(getActivity()));
                    OneApi.delectParty(getActivity(), params, new JsonCallback(getActivity()) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            try {
                                if (object.get("code").equals("1000")) {
                                    Helper.showToast("删除聚会成功");
                                    // On success a full refresh fetches the lists again; otherwise
                                    // the server's message is shown.
                                    mRefreshLayout.beginRefreshing();
                                } else {
                                    Helper.showToast(object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoading();
                            // The tapped row is removed from the adapter at once; the refresh
                            // started in ok later replaces the rows with the fetched lists.
                            mAdapter.removeItem(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {//取消
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }
}
