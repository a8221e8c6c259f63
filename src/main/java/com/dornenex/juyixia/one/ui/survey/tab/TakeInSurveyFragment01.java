/*
 * Shows the surveys the user takes part in as a pull-to-refresh list, filtered by mState into all,
 * in-progress, editing or ended lists held in a SurveyListCache. Fragment arguments pick the
 * starting filter. A pull, a tab reselect, an empty cache or a switch to the ended filter starts a
 * refresh, which calls getTakeInData with "2" for ended surveys or "-1" otherwise. The response is
 * split into the cache lists and written to mCache under CACHE_NAME, and onFinish calls
 * refresh(mState) to point the adapter at the chosen list. Item clicks and swipe-deletes index the
 * same list that mState selects, so the adapter and the cache must stay in step.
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
import com.dornenex.juyixia.one.ui.survey.HasEndSurveyActivity;
import com.dornenex.juyixia.one.ui.survey.SurveyDetialActivity;
import com.dornenex.juyixia.one.ui.survey.SurveyListCache;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.widget.dialog.PeachMessageDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeInSurveyFragment01 extends BaseNoToolbarFragment
        implements BGAOnItemChildClickListener , OnTabReselectListener, AbsListView.OnScrollListener, BGARefreshLayout.BGARefreshLayoutDelegate
        , AdapterView.OnItemClickListener {
    /**
     * Key for the SurveyListCache in mCache; initData reads it and getTakeInData writes it, so
     * stored lists show before the server answers.
     */
    public final static String CACHE_NAME = "survey_form_take_in";

    private SurveyStateAdapter mAdapter;
    private ListView mListView;
    private SurveyListCache mCacheData;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Filter index: 0 all, 1 in progress, 2 editing, 3 ended; it picks the cache list used by the
     * adapter, clicks and deletes.
     */
    private int mState;
    private boolean isend; // 是否是结束调查
    /**
     * Footer row that opens the ended-survey page; it is attached to the list only when isend is
     * false.
     */
    private View mFooterView;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // A FORM_END key forces filter 3, but a "state" key read just after overrides it; e.g.
            // FORM_END true with state 1 gives mState 1 while isend stays true, so refreshes still
            // request "2".
            if(bundle.containsKey("FORM_END")){
                isend = bundle.getBoolean("FORM_END" , false);
                mState = 3;
            }else {
                isend = false;
            }
            if(bundle.containsKey("state")){
                mState = bundle.getInt("state");
            }
        }else {
            isend = false;
            mState = 0;
        }
        // Gives the field a non-null value before init; initData swaps in the stored copy if there
        // is one.
        mCacheData = new SurveyListCache();
        // Must run before init, which wires up the refresh layout and list view found here.
        findViews(view);
        init();
    }

    /**
     * Starts a refresh only when nothing is stored or the needed list is empty; e.g. a stored mAll
     * with 5 rows and mState 0 shows them without a request. Filters 1 and 2 are judged by mAll
     * here.
     */
    private void initData() {
        mCacheData = (SurveyListCache) mCache.getAsObject(CACHE_NAME);
        if(mCacheData != null){
            if(isend || mState == 3){
                if(mCacheData.mEnd.size() == 0)
                    mRefreshLayout.beginRefreshing();
            }else {
                if(mCacheData.mAll.size() == 0)
                    mRefreshLayout.beginRefreshing();
            }
        }else {
            mCacheData = new SurveyListCache();
            mRefreshLayout.beginRefreshing();
        }
    }

    private void findViews(View v){
        mListView = (ListView) v.findViewById(R.id.home_listview);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.home_rfl);
        // Inflated with no parent so addFooterView can attach it later.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_party_list_end_survey, null);
        mFooterView.findViewById(R.id.tv_look_end_survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndSurvey();
            }
        });

        // In the ended view the footer is never added; otherwise it is added as a non-selectable
        // row, so it takes no item clicks.
        if(isend)
            mFooterView.setVisibility(View.GONE);
        else
            mListView.addFooterView(mFooterView, null, false);
    }

    /**
     * Order matters: the delegate must be set before initData, whose beginRefreshing calls
     * onBGARefreshLayoutBeginRefreshing; mAdapter stays null until initListView, which is why
     * onFinish checks it.
     */
    private void init(){
        initRefreshLayout();
        initData();
        initListView();
    }

    private void initRefreshLayout(){
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, false));
    }

    private void initListView(){
        mListView.setOnItemClickListener(this);
        mAdapter = new SurveyStateAdapter(activity);
        // There is no default case, so a filter outside 0 to 3 leaves the adapter without a data
        // list.
        switch (mState){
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
                mAdapter.setDatas((mCacheData.mEnd));
                break;
        }
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mListView.setOnScrollListener(this);
    }

    /**
     * "-1" rebuilds mAll, mIng and mEdit; any other value rebuilds only mEnd. It starts from the
     * stored copy, so lists this request doesn't rebuild keep their stored rows.
     */
    private void getTakeInData(final String state){
        showLoading();
        OneApi.getTakeINSurvey(getActivity(), state, new JsonCallback(getActivity()){
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // get returns the raw JSON value, so only a string "1000" matches here.
                    if(object.get("code").equals("1000")){
                        ArrayList<SurvyState> survey = SurvyState.parseSurveys(object.getJSONArray("dataList").toString());
                        SurveyListCache cache = (SurveyListCache) mCache.getAsObject(CACHE_NAME);
                        if(cache == null)
                            cache = new SurveyListCache();
                        // The lists this request rebuilds start empty, as on the party pages.
                        if(state.equals("-1")){
                            cache.mAll.clear();
                            cache.mIng.clear();
                            cache.mEdit.clear();
                        }else{
                            cache.mEnd.clear();
                        }
                        if(survey.size() > 0){
                            if(state.equals("-1")){
                                // i and j are the next append positions, so rows keep server
                                // order; e.g. states 1, 0, 1 for rows a, b, c give mIng [a, c] and
                                // mEdit [b]. Rows with any other state are dropped.
                                int i = 0 ;
                                int j = 0;
                                for(int k= 0 ; k < survey.size() ; k++){
                                    SurvyState s = survey.get(k);
                                    if(s.state.equals("1")){
                                        cache.mIng.add(i,s);
                                        i++;
                                    }
                                    if(s.state.equals("0")){
                                        cache.mEdit.add(j , s);
                                        j++;
                                    }
                                }
                                // In-progress rows come first in mAll, then editing rows, whatever
                                // the server order; the example above gives [a, c, b].
                                cache.mAll.addAll(cache.mIng);
                                cache.mAll.addAll(cache.mEdit);
                            }else if(state.equals("2")){
                                int i = 0 ;
                                for(int k= 0 ; k < survey.size() ; k++){
                                    SurvyState s = survey.get(k);
                                    if(s.state.equals("2")){
                                        cache.mEnd.add(i,s);
                                        i++;
                                    }
                                }
                            }
                        }
                        // Field and stored copy are updated together, so later clicks index the
                        // same lists refresh shows.
                        mCacheData = cache;
                        mCache.put(CACHE_NAME , cache);
                    }
                    // Code "1001" replaces all four lists with empty ones, both in memory and in
                    // storage.
                    if(object.get("code").equals("1001")){
                        mCacheData = new SurveyListCache();
                        mCache.put(CACHE_NAME , mCacheData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Stops the loading indicator and the pull spinner when the request fails.
                dismissLoading();
                if(mRefreshLayout != null)
                    mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                if(mRefreshLayout != null)
                    mRefreshLayout.endRefreshing();
                // mCacheData is now a new object, so refresh(mState) must repoint the adapter at
                // its lists; with mState unchanged its toEnd is false, so this call never starts
                // another refresh.
                if(mAdapter != null)
                    refresh(mState);
            }
        });
    }

    @Override
    public void onItemChildClick(View view, final int position) {
        if(view.getId() == R.id.tv_item_swipe_delete){
            SurvyState state = null;
            // position comes from the adapter, which shows the list mState selects, so the same
            // switch finds the row.
            switch (mState){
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
            // Final copy so the dialog's click handler can reach it.
            final SurvyState state1 = state;
            final PeachMessageDialog dialog = new PeachMessageDialog(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除调查");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    OneApi.delectSurvey(getActivity(), state1.id, state1.inviter_id, new JsonCallback(getActivity()){
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            try {
                                if(object.get("code").equals("1000")){
                                    Helper.showToast("删除调查成功");
                                    // The row disappears at once, then beginRefreshing reloads
                                    // every list from the server.
                                    mAdapter.removeItem(position);
                                    mAdapter.notifyDataSetChanged();
                                    mRefreshLayout.beginRefreshing();
                                }else {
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
                        }
                    });
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * state is a list selector (0–3), not a row. It is stored in mState so later clicks and
     * deletes index the same list.
     */
    public void refresh(int state){
        // choosing the ended filter asks the server for the ended surveys
        boolean toEnd = state == 3 && mState != 3;
        // toEnd must be computed before this assignment; e.g. 0 to 3 gives true and starts a
        // refresh, while 3 to 3 gives false.
        mState = state;
        switch (mState){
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
                mAdapter.setDatas((mCacheData.mEnd));
                break;
        }
        mAdapter.notifyDataSetChanged();
        if(toEnd)
            mRefreshLayout.beginRefreshing();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_home_reflesh_list , container, false);
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Either the ended view or filter 3 asks for ended surveys ("2"); anything else asks for
        // "-1".
        if(isend || mState == 3){
            getTakeInData("2");
        }else {
            getTakeInData("-1");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // There is no paging, so load-more is ended as soon as it begins.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = null;
        SurvyState state = null;
        switch (mState){
            case 0:
                state = mCacheData.mAll.get(i);
                break;
            case 1:
                state = mCacheData.mIng.get(i);
                break;
            case 2:
                state = mCacheData.mEdit.get(i);
                break;
            case 3:
                state = mCacheData.mEnd.get(i);
                break;
        }
        // i matches the list index because the only footer was added as non-selectable.
        if(state.state.equals("1")){
            intent = new Intent(getActivity() , SurveyDetialActivity.class);
            intent.putExtra("From" , SurveyDetialActivity.FROM_TAKN_IN);
            intent.putExtra("SurveyID" , state.id);
        }
        // only surveys in progress open a detail page
        if(intent != null)
            startActivity(intent);
    }

    private void openEndSurvey(){
        Intent intent = new Intent(getActivity() , HasEndSurveyActivity.class);
        intent.putExtra("From" , "is_taken");
        startActivity(intent);
    }
    @Override
    public void onTabReselect() {
        // Reselecting the tab reloads whichever filter is showing.
        mRefreshLayout.beginRefreshing();
    }
}
