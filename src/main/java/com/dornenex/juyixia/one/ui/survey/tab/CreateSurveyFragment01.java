/*
 * Lists the surveys returned by getMyCreateSurvey in a pull-to-refresh list, and mState chooses
 * which of the mAll, mIng, mEdit or mEnd lists is shown. The four lists live in a SurveyListCache
 * that is read from mCache under CACHE_NAME. getMyCreateData rebuilds them from the server and
 * writes them back, and refresh then rebinds them to the adapter. Fragment arguments set the
 * starting list and whether only ended surveys are shown, which decides the server state requested
 * and whether the footer link appears. Tapping a row opens the editor or the detail screen, and
 * the swipe delete button removes a survey after confirmation and then reloads.
 */
package com.dornenex.juyixia.one.ui.survey.tab;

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
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.model.SurvyState;
import com.dornenex.juyixia.one.ui.main.OnTabReselectListener;
import com.dornenex.juyixia.one.ui.main.adapter.SurveyStateAdapter;
import com.dornenex.juyixia.one.ui.survey.CreateSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.HasEndSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.SurveyDetialActivity;
import com.dornenex.juyixia.one.ui.survey.SurveyListCache;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateSurveyFragment01 extends BaseNoToolbarFragment
        implements OnTabReselectListener, AbsListView.OnScrollListener,
        BGARefreshLayout.BGARefreshLayoutDelegate,
        AdapterView.OnItemClickListener, BGAOnItemChildClickListener {

    /**
     * Key under which the SurveyListCache is stored in and read from mCache.
     */
    public static final String CACHE_NAME = "survey_form_me";
    private SurveyListCache mCacheData;
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private SurveyStateAdapter mAdapter;
    /**
     * Chooses the list that is shown: 0 is mAll, 1 is mIng, 2 is mEdit and 3 is mEnd. Any other
     * value binds no list.
     */
    private int mState;
    private View mFooterView;
    /**
     * When true, refreshes request server state "2", the footer link is not added, and initData
     * checks mEnd.
     */
    private boolean isend = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // When FORM_END is present, mState is forced to 3 before "state" is read, so a "state"
            // argument still wins. For example, {FORM_END: true, state: 1} shows mIng while
            // refreshes still request state "2".
            if (args.containsKey("FORM_END")) {
                isend = args.getBoolean("FORM_END", false);
                mState = 3;
            } else {
                isend = false;
            }
            if (args.containsKey("state")) {
                mState = args.getInt("state");
            }
        } else {
            // With no arguments the fragment starts on mAll as the normal list.
            isend = false;
            mState = 0;
        }
        // A blank cache keeps the lists non-null. initData replaces it with the stored copy when
        // one exists.
        mCacheData = new SurveyListCache();
        findViews(view);
        // findViews must run first, because init uses mRefreshLayout and mListView.
        init();
    }

    private void initData() {
        // mCache comes from the base fragment. The stored copy replaces the blank cache made in
        // onViewCreated.
        mCacheData = (SurveyListCache) mCache.getAsObject(CACHE_NAME);

        // A refresh starts only when no cache is stored or when the list this mode depends on is
        // empty: mEnd for the ended view, mAll otherwise.
        if (mCacheData != null) {
            if (isend || mState == 3) {
                if (mCacheData.mEnd.size() == 0) {
                    mRefreshLayout.beginRefreshing();
                }
            } else {
                if (mCacheData.mAll.size() == 0) {
                    mRefreshLayout.beginRefreshing();
                }
            }
        } else {
            mCacheData = new SurveyListCache();
            mRefreshLayout.beginRefreshing();
        }

    }

    private void findViews(View v) {
        mListView = (ListView) v.findViewById(R.id.home_listview);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.home_rfl);

        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout
                .footerview_party_list_end_survey, null);
        mFooterView.findViewById(R.id.tv_look_end_survey).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEndSurvey();
                    }
                });

        // When only ended surveys are shown, the footer link is left out. Otherwise it is added as
        // a non-selectable footer, so item clicks never reach it.
        if (isend) {
            mFooterView.setVisibility(View.GONE);
        } else {
            // Adding the footer here, before initListView calls setAdapter, keeps the order that
            // older ListView versions require.
            mListView.addFooterView(mFooterView, null, false);
        }
    }

    private void init() {
        // The delegate has to be set before initData can call beginRefreshing, which hands control
        // to onBGARefreshLayoutBeginRefreshing.
        initRefreshLayout();

        initData();

        // The adapter is created after any refresh has started. The network callbacks check
        // mAdapter for null before rebinding.
        initListView();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder
                (activity, false));
    }

    private void initListView() {
        mListView.setOnItemClickListener(this);
        // The adapter receives the cache's own list object. Once getMyCreateData replaces
        // mCacheData with a new cache, refresh must rebind the adapter to it.
        mAdapter = new SurveyStateAdapter(activity);
        switch (mState) {
            case 0:
                mAdapter.setDatas(mCacheData.mAll);
                break;
            case 1:
                mAdapter.setDatas(mCacheData.mIng);
                break;
            case 2:
                mAdapter.setDatas(mCacheData.mEdit);
                break;
            case 3:
                mAdapter.setDatas(mCacheData.mEnd);
                break;
        }
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mListView.setOnScrollListener(this);
    }

    /**
     * Requests one server state: "-1" rebuilds mAll, mIng and mEdit, and "2" rebuilds mEnd. The
     * stored cache is re-read here instead of using mCacheData, so the lists this request does not
     * cover keep their persisted contents.
     */
    private void getMyCreateData(final String state) {
        showLoading();
        OneApi.getMyCreateSurvey(getActivity(), state, new JsonCallback
                (getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                try {
                    // Only code "1000" rebuilds the lists. "1001" empties every list, including
                    // those this request does not cover. Any other code leaves the cache as it
                    // was.
                    if (json.get("code").equals("1000")) {
                        ArrayList<SurvyState> data = SurvyState.parseSurveys(json
                                .getJSONArray("dataList").toString());
                        SurveyListCache cache = (SurveyListCache) mCache
                                .getAsObject(CACHE_NAME);

                        if (cache == null) {
                            cache = new SurveyListCache();
                        }
                        // The lists this request rebuilds start empty, as on the party pages.
                        if (state.equals("-1")) {
                            cache.mAll.clear();
                            cache.mIng.clear();
                            cache.mEdit.clear();
                        } else {
                            cache.mEnd.clear();
                        }
                        if (data.size() > 0) {
                            // New items go to mIng (state "1") or mEdit (state "0") in server
                            // order. Other states are skipped. mAll then gets all of mIng
                            // appended, followed by all of mEdit.
                            if (state.equals("-1")) {
                                // Worked case for "-1": items with states 1, 0, 1, 2 in that order
                                // give mIng [first, third], mEdit [second] and mAll [first, third,
                                // second], and the state-2 item is dropped. Inserting at the
                                // running pos has the same effect as appending.
                                int pos = 0;
                                int pos1 = 0;
                                for (int i = 0; i < data.size(); i++) {
                                    SurvyState s = data.get(i);
                                    if (s.state.equals("1")) {
                                        cache.mIng.add(pos, s);
                                        pos++;
                                    }
                                    if (s.state.equals("0")) {
                                        cache.mEdit.add(pos1, s);
                                        pos1++;
                                    }
                                }
                                cache.mAll.addAll(cache.mIng);
                                cache.mAll.addAll(cache.mEdit);
                            } else if (state.equals("2")) {
                                int pos = 0;
                                for (int i = 0; i < data.size(); i++) {
                                    SurvyState s = data.get(i);
                                    // For "2", only items whose own state is "2" are kept, in
                                    // server order.
                                    if (s.state.equals("2")) {
                                        cache.mEnd.add(pos, s);
                                        pos++;
                                    }
                                }
                            }
                        }

                        // The new lists become mCacheData and are persisted even when dataList was
                        // empty, so an empty result clears the shown list.
                        mCacheData = cache;
                        mCache.put(CACHE_NAME, cache);
                    }

                    if (json.get("code").equals("1001")) {
                        mCacheData = new SurveyListCache();
                        mCache.put(CACHE_NAME, mCacheData);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and mCacheData and the stored copy keep
                    // their previous lists.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoading();
                if (mRefreshLayout != null)
                    mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                if (mRefreshLayout != null)
                    mRefreshLayout.endRefreshing();

                if (mAdapter != null) {
                    // refresh(mState) rebinds the adapter to whatever lists mCacheData now holds.
                    // Because mState is unchanged, toEnd stays false and no further refresh is
                    // started.
                    refresh(mState);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fg_home_reflesh_list, container, false);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout)
    {
        // The ended view asks for state "2", and every other mode asks for "-1".
        if (isend || mState == 3) {
            getMyCreateData("2");
        } else {
            getMyCreateData("-1");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout
                                                              bgaRefreshLayout) {
        // No further page is requested, so load-more is closed immediately.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SurvyState state = null;
        Intent intent = null;
        // position indexes the list bound for mState, which is the same list the adapter holds.
        switch (mState) {
            case 0:
                state = mCacheData.mAll.get(position);
                break;
            case 1:
                state = mCacheData.mIng.get(position);
                break;
            case 2:
                state = mCacheData.mEdit.get(position);
                break;
            case 3:
                state = mCacheData.mEnd.get(position);
                break;
        }

        // Only states "0" and "1" lead to a screen. For any other state, such as "2", intent stays
        // null and the click does nothing.
        if (state.state.equals("0")) {
            intent = new Intent(getActivity(), CreateSurveyActivity.class);
            intent.putExtra("From", CreateSurveyActivity.FROM_EDIT_NOT_PUBLIC);
            intent.putExtra("SurveyID", state.id);
        } else if (state.state.equals("1")) {
            intent = new Intent(getActivity(), SurveyDetialActivity.class);
            intent.putExtra("From", SurveyDetialActivity.FROM_IS_CREATE);
            intent.putExtra("SurveyID", state.id);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(View v, final int position) {
        // Only the swipe delete button is handled, and the survey is looked up in the mState list
        // at the row position.
        if (v.getId() == R.id.tv_item_swipe_delete) {
            SurvyState state = null;
            switch (mState) {
                case 0:
                    state = mCacheData.mAll.get(position);
                    break;
                case 1:
                    state = mCacheData.mIng.get(position);
                    break;
                case 2:
                    state = mCacheData.mEdit.get(position);
                    break;
                case 3:
                    state = mCacheData.mEnd.get(position);
                    break;
            }

            final PeachMessageDialog dialog = new PeachMessageDialog
                    (getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除调查");
            // state is copied into a final local so the positive-button callback can reach it.
            final SurvyState state1 = state;
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    OneApi.delectSurvey(getActivity(), state1.id, null,
                            new JsonCallback(getActivity()) {
                                @Override
                                public void ok(JSONObject object) {
                                    super.ok(object);
                                    try {
                                        // On "1000" the row is removed from the adapter at once,
                                        // and beginRefreshing then reloads the lists from the
                                        // server. Any other code shows the server's message.
                                        if (object.get("code").equals("1000")) {
                                            Helper.showToast("删除调查成功");
                                            mAdapter.removeItem(position);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.beginRefreshing();
                                        } else {
                                            Helper.showToast(object
                                                    .getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissLoading();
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


    /**
     * Reached only through the footer link, which exists only when isend is false.
     */
    private void openEndSurvey() {
        Intent intent = new Intent(getActivity(), HasEndSurveyActivity
                .class);
        intent.putExtra("From", "is_create");
        startActivity(intent);
    }

    /**
     * The public entry point for switching the list. getMyCreateData also calls it with the
     * current state to rebind after new data. Moving to 3 from another list makes toEnd true, so
     * refresh(3) from mState 0 starts a reload with state "2", while a second refresh(3) only
     * rebinds.
     */
    public void refresh(int state) {
        // choosing the ended filter asks the server for the ended surveys
        boolean toEnd = state == 3 && mState != 3;
        mState = state;
        switch (mState) {
            case 0:
                mAdapter.setDatas(mCacheData.mAll);
                break;
            case 1:
                mAdapter.setDatas(mCacheData.mIng);
                break;
            case 2:
                mAdapter.setDatas(mCacheData.mEdit);
                break;
            case 3:
                mAdapter.setDatas(mCacheData.mEnd);
                break;
        }

        mAdapter.notifyDataSetChanged();
        // mState is updated before beginRefreshing, so onBGARefreshLayoutBeginRefreshing sees 3
        // and requests "2".
        if (toEnd) {
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onTabReselect() {
        // Reselecting the tab always reloads the current mode from the server.
        mRefreshLayout.beginRefreshing();
    }
}
