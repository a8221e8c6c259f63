/*
 * Shows the parties from getMyCreateParty in a pull-to-refresh list, grouped by status and
 * filtered by payment type. The arguments choose mState and mPay. initData then loads the
 * PartyListCache stored under "party_form_me" and starts a refresh when the list this screen needs
 * is empty. Each refresh calls getMyCreateData with "4" (ended) or "0" (current), which regroups
 * the rows, stores the cache and makes it current. onFinish then calls refresh(mState, mPay) to
 * redraw. Item clicks and swipe-delete rebuild the same filtered list to turn a position into a
 * party.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dornenex.juyixia.model.PartyState;
import com.dornenex.juyixia.model.cache.PartyListCache;
import com.dornenex.juyixia.one.ui.main.OnTabReselectListener;
import com.dornenex.juyixia.one.ui.main.adapter.PartyStateAdapter;
import com.dornenex.juyixia.one.ui.party.HasEndPartyActivity;
import com.dornenex.juyixia.one.ui.party.LaunchedAParty;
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
 * 登陆用户自己创建的聚会列表
 */
public class CreatePartyFragment01 extends BaseNoToolbarFragment implements OnTabReselectListener, BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener, View.OnClickListener,BGAOnItemChildClickListener {

    private ListView mListView;
    private PartyStateAdapter mAdapter;
    private View mFooterView;
    private View btnOpenEndParty;
    private List<PartyState> mDatas = new ArrayList<>();
    private BGARefreshLayout mRefreshLayout;
    /**
     * Holds the grouped lists mAll, mIng, mPubIng, mWillStart and mEnd that refresh and the click
     * handlers read; the network callback replaces it.
     */
    private PartyListCache mCacheData;
    /**
     * True when opened with FORM_END; it hides the footer and makes every refresh request state
     * "4".
     */
    private boolean isend = false;
    /**
     * Selects the cached list shown: 0 mAll, 1 mIng, 2 mPubIng, 3 mWillStart, 4 mEnd; 5 leaves the
     * adapter's data unchanged.
     */
    private int mState;
    /**
     * Payment filter passed to inFlitePay: 0 keeps every row, 1 keeps payment_type "1", 2 keeps
     * payment_type "0", and any other value yields an empty list.
     */
    private int mPay;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // FORM_END forces the ended list (state 4, pay 0), but explicit state and pay
            // arguments below still override it.
            if (b.containsKey("FORM_END")) {
                isend = b.getBoolean("FORM_END", false);
                mState = 4;
                mPay = 0;
            } else {
                isend = false;
            }
            if (b.containsKey("state") && b.containsKey("pay")) {
                mState = b.getInt("state");
                mPay = b.getInt("pay");
            }
        } else {

            isend = false;
            mState = 0;
            mPay = 0;
        }

        // Gives the refresh inside init a non-null cache to read before initData loads the stored
        // one.
        mCacheData = new PartyListCache();
        // findViews must follow the argument parsing because it reads isend, and init must come
        // before initData because refresh uses mAdapter.
        findViews(view);
        init();
        initData();
    }

    private void initData() {
        // mCache returns whatever was last put under "party_form_me", or null when nothing was
        // stored.
        mCacheData = (PartyListCache) mCache.getAsObject("party_form_me");
        if (mCacheData != null) {

            // The ended screen checks only mEnd; every other state checks mAll, so an empty mIng
            // alone does not trigger a fetch.
            if (isend || mState == 4) {
                if (mCacheData.mEnd.size() == 0) {
                    mRefreshLayout.beginRefreshing();
                }
            } else {
                if (mCacheData.mAll.size() == 0) {
                    mRefreshLayout.beginRefreshing();
                }
            }

        } else {
            mCacheData = new PartyListCache();
            mRefreshLayout.beginRefreshing();
        }
        // the stored rows replace the placeholder's on screen
        refresh(mState, mPay);
    }

    /**
     * state is "0" for current parties or "4" for ended ones; it decides which cached lists are
     * cleared and refilled.
     */
    private void getMyCreateData(final String state) {
        OneApi.getMyCreateParty(getActivity(), state, new JsonCallback(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoading();
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                }
            }

            @Override
            public void ok(JSONObject json) {
                super.ok(json);

                try {
                    // get returns an Object, so this matches only when code is the JSON string
                    // "1000", not the number 1000.
                    if (json.get("code").equals("1000")) {
                        List<PartyState> allperty = new ArrayList<PartyState>();
                        allperty = PartyState.parsePartys(json.getJSONArray("dataList").toString());
                        // Reads the stored cache rather than mCacheData, so the half not being
                        // reloaded (mEnd for "0", the four current lists for "4") keeps its stored
                        // rows.
                        PartyListCache modelCacheData = (PartyListCache) mCache.getAsObject("party_form_me");
                        if (modelCacheData != null) {

                            if (state.equals("0")) {
                                modelCacheData.mAll.clear();
                                modelCacheData.mIng.clear();
                                modelCacheData.mPubIng.clear();
                                modelCacheData.mWillStart.clear();
                            } else {
                                modelCacheData.mEnd.clear();
                            }

                        } else {
                            modelCacheData = new PartyListCache();
                        }
                        // The lists are refilled only when at least one party came back; the
                        // cleared ones are stored and made current either way.
                        if (allperty.size() > 0) {

                            if (state.equals("0")) {

                                // Only pp advances, so mPubIng keeps server order while ps and pe
                                // stay 0 and each mIng or mWillStart row is inserted at the front,
                                // reversing their order.
                                int pp = 0;
                                int ps = 0;
                                int pe = 0;
                                for (int i = 0; i < allperty.size(); i++) {
                                    PartyState s = allperty.get(i);


                                    // Only statuses "3" and "5" are grouped; rows with other
                                    // statuses do not reach any current list.
                                    if (s.status.equals("3")) {
                                        modelCacheData.mPubIng.add(pp, s);
                                        pp++;
                                    }
                                    if (s.status.equals("5")) {
                                        // c_time must parse as a long of epoch seconds.
                                        // Long.valueOf throws NumberFormatException otherwise, and
                                        // that exception is not a JSONException.
                                        Date startTime = new Date(Long.valueOf(s.c_time).longValue() * 1000);
                                        Date now = new Date(System.currentTimeMillis());
                                        // With c_time "1500000000" the start is 1500000000000 ms;
                                        // when bigger(start, now) is false the row goes to mIng,
                                        // otherwise to mWillStart.
                                        boolean bi = DateHelper.bigger(startTime, now);
                                        if (!bi) {
                                            modelCacheData.mIng.add(ps, s);
                                        } else {
                                            modelCacheData.mWillStart.add(pe, s);
                                        }

                                    }
                                }
                                // mAll is built in the order ongoing, then not yet started, then
                                // status "3".
                                modelCacheData.mAll.addAll(modelCacheData.mIng);
                                modelCacheData.mAll.addAll(modelCacheData.mWillStart);
                                modelCacheData.mAll.addAll(modelCacheData.mPubIng);

                            } else {

                                // Ended rows are stored in server order without grouping.
                                modelCacheData.mEnd.addAll(allperty);
                            }
                        }
                        // Storing before assigning means the next initData sees the same lists
                        // that onFinish is about to show.
                        mCache.put("party_form_me", modelCacheData);
                        mCacheData = modelCacheData;

                    }
                    // Code "1001" replaces both the stored and the current cache with an empty
                    // one.
                    if (json.get("code").equals("1001")) {
                        mCacheData = new PartyListCache();
                        mCache.put("party_form_me", mCacheData);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Redraws with the current mState and mPay once the request completes, so newly
                // stored rows reach the screen.
                dismissLoading();
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                }
                if (mAdapter != null) {
                    refresh(mState, mPay);
                }
            }
        });

    }

    private void init() {
        initRefreshLayout();
        initListView();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // The false argument turns off the library's load-more footer; the whole list comes from
        // one request.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, false));
    }

    private void initListView() {


        mListView.setOnItemClickListener(this);
        mAdapter = new PartyStateAdapter(activity);

        refresh(mState, mPay);


        // mDatas is never filled, so this empties the adapter until initData's refresh sets the
        // cached rows.
        mAdapter.setDatas(mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    private void findViews(View view) {
        mListView = (ListView) view.findViewById(R.id.home_listview);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.home_rfl);
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_party_list_end_party, null);
        btnOpenEndParty = mFooterView.findViewById(R.id.tv_look_end_party);
        btnOpenEndParty.setOnClickListener(this);


        // The footer links to the ended parties and is left out when this screen already shows
        // them.
        if (isend) {
            // 在已结束中，是不需要这个FooterView的
            mFooterView.setVisibility(View.GONE);
        } else {
            // Passing false for isSelectable keeps the footer from acting as a list item; only
            // btnOpenEndParty responds.
            mListView.addFooterView(mFooterView, null, false);

        }

    }


    /**
     * Also callable from outside to switch the filter; the adapter receives the list for state
     * filtered by pay.
     */
    public void refresh(int state, int pay) {
        // choosing the ended filter asks the server for the ended parties
        boolean toEnd = state == 4 && mState != 4;
        mState = state;
        mPay = pay;
        // Assigning mState before the refetch matters: onBGARefreshLayoutBeginRefreshing reads it
        // to request "4". Switching from 0 to 4 shows cached mEnd, then refetches.
        switch (mState) {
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
            case 5:

                break;

        }

        mAdapter.notifyDataSetChanged();
        if (toEnd) {
            mRefreshLayout.beginRefreshing();
        }
    }

    /**
     * With pay 0 it returns the same list object it was given rather than a copy. For example,
     * with three parties of payment_type "1","0","1", pay 1 returns the first and third.
     */
    public List<PartyState> inFlitePay(List<PartyState> data, int pay) {

        List<PartyState> after = new ArrayList<PartyState>();
        // An empty input returns a new empty list for any pay value.
        if (data.size() > 0) {

            switch (pay) {
                case 0:
                    after = data;
                    break;
                case 1:

                    for (int i = 0; i < data.size(); i++) {
                        PartyState party = data.get(i);
                        if (party.payment_type.equals("1")) {
                            after.add(party);
                        }

                    }


                    break;
                case 2:

                    for (int i = 0; i < data.size(); i++) {
                        PartyState party = data.get(i);
                        if (party.payment_type.equals("0")) {
                            after.add(party);
                        }

                    }
                    break;
                default:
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
    public void onTabReselect() {
        // Reselecting the tab refetches whichever half mState or isend selects.
        mRefreshLayout.beginRefreshing();
    }


    /**
     * The ended screen and the ended filter request state "4"; every other screen requests "0". This matches the
     * grouping done in getMyCreateData.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (isend || mState == 4) {
            getMyCreateData("4");
        } else {
            getMyCreateData("0");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Loading more ends at once, since each refresh already returns the whole list.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // position indexes the cached list for mState as filtered by pay, the list on screen. For
        // state 5, p stays null.
        PartyState p = null;
        switch (mState) {
            case 0:
                p = inFlitePay(mCacheData.mAll, mPay).get(position);
                break;
            case 1:
                p = inFlitePay(mCacheData.mIng, mPay).get(position);
                break;
            case 2:
                p = inFlitePay(mCacheData.mPubIng, mPay).get(position);
                break;

            case 3:
                p = inFlitePay(mCacheData.mWillStart, mPay).get(position);
                break;

            case 4:
                p = inFlitePay(mCacheData.mEnd, mPay).get(position);
                break;
            case 5:

                break;
            default:
                break;
        }


        // Status "3" rows, the ones grouped into mPubIng, open LaunchedAParty; every other row
        // opens PartyDetailActivity02 as the creator's view.
        if (p.status.equals("3")) {
            Intent mIntent = new Intent(getActivity(), LaunchedAParty.class);
            mIntent.putExtra("From", LaunchedAParty.FROM_PUBLIC_ING);
            mIntent.putExtra("party_id", p.id);
            startActivity(mIntent);

        } else {
            Intent mIntent = new Intent(getActivity(), PartyDetailActivity02.class);
            mIntent.putExtra("From", PartyDetailActivity02.FROM_IS_CREATE);
            mIntent.putExtra("party_id", p.id);
            startActivity(mIntent);
        }


    }

    @Override
    public void onItemChildClick(View view, final int position) {
        // Reacts only to the swipe-delete button; the position maps to a party the same way as in
        // onItemClick.
        if (view.getId() == R.id.tv_item_swipe_delete) {
            PartyState p = null;
            switch (mState) {
                case 0:
                    p = inFlitePay(mCacheData.mAll, mPay).get(position);
                    break;
                case 1:
                    p = inFlitePay(mCacheData.mIng, mPay).get(position);
                    break;
                case 2:
                    p = inFlitePay(mCacheData.mPubIng, mPay).get(position);
                    break;

                case 3:
                    p = inFlitePay(mCacheData.mWillStart, mPay).get(position);
                    break;

                case 4:
                    p = inFlitePay(mCacheData.mEnd, mPay).get(position);
                    break;
                case 5:

                    break;
                default:
                    break;
            }
            // Final copy so the confirm listener below can read the chosen party.
            final PartyState pp = p;
            final PeachMessageDialog dialog = new PeachMessageDialog(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除聚会吗？");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    showLoading();
                    JsonParams params = new JsonParams();
                    params.put("party_id", pp.id);
                    OneApi.delectParty(getActivity(), params, new JsonCallback(getActivity()) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);

                            try {
                                // On success the refresh refetches the list from the server; any
                                // other code shows the server's message.
                                if (object.get("code").equals("1000")) {
                                    Helper.showToast("删除聚会成功");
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
                            // Runs in onFinish, so the row at position leaves the adapter whatever
                            // code came back.
                            mAdapter.removeItem(position);
                            mAdapter.notifyDataSetChanged();

                        }
                    });


                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();


        }


    }

    @Override
    public void onClick(View v) {

        // Only the footer's button is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_look_end_party:
                openEndParty();
                break;
        }

    }


    private void openEndParty() {
        Intent intent = new Intent(getActivity(), HasEndPartyActivity.class);
        // The "From" extra set to "is_create" goes to HasEndPartyActivity with the request.
        intent.putExtra("From", "is_create");
        startActivity(intent);
    }
}
