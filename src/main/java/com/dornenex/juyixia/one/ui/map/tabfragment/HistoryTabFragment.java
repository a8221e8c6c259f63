/*
 * Shows the saved navigation search history for one travel way as a list of start and end names,
 * with a footer button that empties that history. onViewCreated reads the way back from the
 * arguments, then initData loads the cached list, findView wires up the list and footer, and init
 * attaches the adapter. findView must run before init, because init uses the list view and footer
 * that findView sets. A tap on a row passes its position to the hosting NavigationActivity.
 */
package com.dornenex.juyixia.one.ui.map.tabfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.one.ui.map.NavHisData;
import com.dornenex.juyixia.one.ui.map.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 历史记录
 */

public class HistoryTabFragment extends BaseNoToolbarFragment implements AdapterView.OnItemClickListener {
    private ListView hostoryList;
    /**
     * Replaced rather than filled in place when initData parses a cached array, so the adapter
     * must be given this list only after initData has run.
     */
    private List<NavHisData> historyDatas = new ArrayList<>();
    private SearchHostoryAdapter mAdapter;
    private View mFooterView;
    private int way;

    /**
     * way (0 bus, 1 car, 2 walking) picks the cache key "nav_search" + way, so 1 reads and clears
     * "nav_search1".
     * It is kept in the arguments Bundle too, so a fragment the system recreates reads the same list.
     */
    public static HistoryTabFragment newInstance(int way) {
        HistoryTabFragment historyTabFragment = new HistoryTabFragment();
        historyTabFragment.way = way;
        Bundle args = new Bundle();
        args.putInt("way", way);
        historyTabFragment.setArguments(args);
        return historyTabFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reading from the arguments, not the field, matters for a fragment the system rebuilt
        // through the no-argument constructor, where the field would still be 0.
        way = getArguments().getInt("way");
        initData();
        findView(view);
        init();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Any way value other than 0, 1 or 2 leaves the list empty. A missing cache entry does the
        // same.
        historyDatas.clear();
        // The three cases run the same code; only the way value inside the key differs. Each hit
        // reads the cache twice, once for the null test and once to parse.
        switch (way) {
            case 0:
                if (mCache.getAsJSONArray("nav_search" + way) != null) {
                    historyDatas = NavHisData.parseNavHisData(mCache.getAsJSONArray("nav_search" + way).toString());
                }
                break;
            case 1:
                if (mCache.getAsJSONArray("nav_search" + way) != null) {
                    historyDatas = NavHisData.parseNavHisData(mCache.getAsJSONArray("nav_search" + way).toString());
                }
                break;
            case 2:
                if (mCache.getAsJSONArray("nav_search" + way) != null) {
                    historyDatas = NavHisData.parseNavHisData(mCache.getAsJSONArray("nav_search" + way).toString());
                }
                break;
        }
    }

    private void init() {
        mAdapter = new SearchHostoryAdapter(getActivity());
        mAdapter.setDatas(historyDatas);
        hostoryList.setAdapter(mAdapter);
        hostoryList.setOnItemClickListener(this);
        //没有搜索记录时隐藏清除按钮
        if (historyDatas.size() <= 0) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    private void findView(View view) {
        hostoryList = (ListView) view.findViewById(R.id.list_hostory);
        // Inflated with a null parent and added before init calls setAdapter; older ListView
        // versions reject a footer added after the adapter is set.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.footerview_nav_history_clear, null);
        hostoryList.addFooterView(mFooterView);
        mFooterView.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes an empty list under the same key that initData reads, so the next load of
                // this way finds nothing; the shown list is then cleared and the adapter told to
                // redraw.
                List<NavHisData> list = new ArrayList<NavHisData>();
                list.clear();
                mCache.put("nav_search" + way, (ArrayList<NavHisData>) list);
                historyDatas.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_nav_hostory, null);
    }

    /**
     * The position is handed on unchanged to NavigationActivity.searchNav, so rows must stay in
     * the cached list's order; the cast needs the host to be a NavigationActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((NavigationActivity) activity).searchNav(position);
    }

    /**
     * Binds each NavHisData to an item_list_nav_search row; the rows have no child listeners, so
     * taps reach only onItemClick.
     */
    private class SearchHostoryAdapter extends BGAAdapterViewAdapter<NavHisData> {

        public SearchHostoryAdapter(Context context) {
            super(context, R.layout.item_list_nav_search);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

        }

        @Override
        protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, final int position, NavHisData navHistoryData) {
            bgaViewHolderHelper.setText(R.id.tv_start_pos, navHistoryData.startName)
                    .setText(R.id.tv_end_pos, navHistoryData.endName);
        }
    }
}
