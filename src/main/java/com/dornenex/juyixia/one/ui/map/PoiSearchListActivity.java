/*
 * Lists place suggestions delivered through EventBus, each with its distance from a position
 * passed in the Intent, and returns the tapped row's index to the caller. The activity registers
 * in onCreate and unregisters in onDestroy, so only lists posted while it is alive reach onEvent,
 * which swaps the adapter's data.
 */
package com.dornenex.juyixia.one.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.event.SugesstionListData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchListActivity extends SwipeBackActivity {

    private ListView mListView;
    /**
     * Starts empty, so the list shows nothing until onEvent supplies data.
     */
    public List<SuggestionResult.SuggestionInfo> mPoiInfo = new ArrayList<SuggestionResult.SuggestionInfo>();
    private PoiSearchListAdapter adapter;
    /**
     * Stays null unless the Intent carries both latitude and longitude.
     */
    private LatLng myPos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("latitude") && bundle.containsKey("longitude")){
            myPos = new LatLng(bundle.getDouble("latitude"),bundle.getDouble("longitude"));
        }
        mListView = (ListView) findViewById(R.id.listview);
        adapter = new PoiSearchListAdapter();
        adapter.setDatas(mPoiInfo);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Only the row index is returned, under "pos"; no suggestion data goes back with
                // it.
                data.putExtra("pos",position);
                setResult(RESULT_OK,data);
                finish();
            }
        });
        initBar();
    }

    /**
     * EventBus calls this for each posted SugesstionListData; only events with an empty searchText
     * replace the list, all others are ignored.
     */
    public void onEvent(SugesstionListData data){
        if (TextUtils.isEmpty(data.searchText)){
            mPoiInfo = data.mSuggestion;
            adapter.setDatas(mPoiInfo);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class PoiSearchListAdapter extends BGAAdapterViewAdapter<SuggestionResult.SuggestionInfo> {

        public PoiSearchListAdapter() {
            super(ctx, R.layout.item_listview_poi_search);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, SuggestionResult.SuggestionInfo model) {
            viewHolderHelper
                    .setText(R.id.tv_title, model.key)
                    .setText(R.id.tv_address,model.city + model.district);
            // The distance is truncated to a whole number. At four or more digits it is divided by
            // 1000 and kept to one decimal: 1234 gives round(12.34) = 12, then 1.2, with one
            // suffix; 856 stays 856 with the other suffix through String.format.
            int disInfo = (int)DistanceUtil.getDistance(myPos,model.pt);
            viewHolderHelper.setText(R.id.tv_distance, String.valueOf(disInfo).length()
                    >=4?(Math.round(disInfo/100.0)/10.0) +"\u5343\u7c73":String.format("%d\u7c73", disInfo));
        }
    }

    private void initBar(){
        setLeftVis(true);
        setRightVis(false);
        setTitle(getString(R.string.search_result));
        // The left bar button closes the list with no result set.
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
