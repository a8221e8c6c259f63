/*
 * Lets the user pick a city from several sources: an alphabetical list with pinned sections, a
 * side bar of letters that jumps to a section, and a header holding the located city, past picks
 * and hot cities. City rows come from a local table, and that table is fetched again from the
 * server unless a stored update time exists and DateHelper.between on it is below 1. Every pick
 * goes through selectCity, which records the short name in a cached history, saves the city as
 * current in preferences, returns RESULT_OK and closes the screen. The adapter holds mCities, so
 * rows appear only when that list is filled and the adapter is notified.
 */
package com.dornenex.juyixia.one.ui.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.database.modeldao.CityDao;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.City;
import com.dornenex.juyixia.myview.PinnedSectionListView;
import com.dornenex.juyixia.myview.SideBar01;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.map.adapter.CityListAdapter;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CityListAdapter mListAdapter;
    private PinnedSectionListView mListView;
    private SideBar01 mLetterView;
    private View dingwei_view;
    /**
     * Handed to the adapter in initView and filled later by generateCiteData; the field is only
     * ever assigned once, so the adapter keeps seeing this same list.
     */
    private List<City> mCities = new ArrayList<>();
    private TextView dingwei_text;
    /**
     * Stays null until generateCiteData runs; after that it is either a stored city or a
     * placeholder with an empty city_id.
     */
    private City locCityItem;
    /**
     * Short names of picked cities, read from and written back to the ACache entry
     * CACHE_SEARCH_HIS.
     */
    private List<String> listHis;
    private TagGroup hotSearchHis;
    private TagGroup hotCity;
    public static final String CACHE_SEARCH_HIS = "city_search_his";
    public static final String CACHE_HOT_CITY_LIST = "hot_city_list";
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // The cache must exist before initView, because the header reads both the history and the
        // hot cities from it.
        mACache = ACache.get(ctx);
        initView();
        // Runs after initView, because generateCiteData writes to the adapter and to the header's
        // location text.
        initCityData();
    }

    private void initView() {
        TextView search = (TextView) findViewById(R.id.tv_search);
        search.setText("查找城市");
        search.setOnClickListener(this);
        initBar();

        mListAdapter = new CityListAdapter(this);
        mListAdapter.setDatas(mCities);

        mLetterView = (SideBar01) findViewById(R.id.city_letter_view);
        mListView = (PinnedSectionListView) findViewById(R.id.city_list);
        mListView.setShadowVisible(true);
        mListView.setOnItemClickListener(this);

        mLetterView.setOnTouchingLetterChangedListener(new SideBar01.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                /*判断列表是否有此条索引数据，有则跳转*/
                int pos = mListAdapter.getPositionForIndex(letter);
                // getPositionForIndex gives -1 for a letter with no rows, and in that case the
                // list stays where it is.
                if (pos != -1) {
                    mListView.setSelection(pos);
                }
            }
        });

        // A blank footer 400 pixels tall is placed under the last city row.
        View footerView = new View(ctx);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        layoutParams.height = 400;
        footerView.setLayoutParams(layoutParams);
        mListView.addFooterView(footerView);

        initHeaderView();

    }

    private void initBar() {
        setLeftVis(true);
        setRightVis(false);
        setLeftBtn(R.drawable.ic_back_theme_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reads the short name of the city saved in preferences, so a current city must already be
        // stored when this screen opens.
        setTitle("当前城市-" + OnePreference.getInstance(ctx).getCity().short_name);
    }


    private void initHeaderView() {
        View headView = LayoutInflater.from(ctx).inflate(R.layout.headview_head_list, null);
        dingwei_view = headView.findViewById(R.id.rl_dingwei_view);
        dingwei_text = (TextView) headView.findViewById(R.id.dingwei_text);
        dingwei_view.setOnClickListener(this);

        hotSearchHis = (TagGroup) headView.findViewById(R.id.sh_search_his);
        // Cached history is shown only when it is non-empty; otherwise a new list is used, so
        // selectCity can always add to it.
        listHis = (List<String>) mACache.getAsObject(CACHE_SEARCH_HIS);
        if (listHis != null && listHis.size() > 0) {
            hotSearchHis.setTags(listHis);
        } else {
            listHis = new ArrayList<>();
        }
        hotSearchHis.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                selectTagCity(tag);
            }
        });

        List<String> hotCityList = (List<String>) mACache.getAsObject(CACHE_HOT_CITY_LIST);
        // With no cached hot cities, a fixed list of twelve names is built and cached, so later
        // opens read it from the cache.
        if (hotCityList == null || hotCityList.size() == 0) {
            hotCityList = new ArrayList<>();
            hotCityList.add("上海");
            hotCityList.add("北京");
            hotCityList.add("广东");
            hotCityList.add("深圳");
            hotCityList.add("天津");
            hotCityList.add("武汉");
            hotCityList.add("西安");
            hotCityList.add("南京");
            hotCityList.add("杭州");
            hotCityList.add("成都");
            hotCityList.add("重庆");
            hotCityList.add("郑州");
            mACache.put(CACHE_HOT_CITY_LIST, (Serializable) hotCityList);
        }
        hotCity = (TagGroup) headView.findViewById(R.id.sh_hotcity);
        hotCity.setTags(hotCityList);
        hotCity.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                selectTagCity(tag);
            }
        });


        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mListAdapter);
    }

    private void selectTagCity(String cityName) {
        City city = new CityDao(ctx).getCityByShortName(cityName);
        // A name missing from the stored table (none fetched yet) picks nothing.
        if (city != null) {
            selectCity(city);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dingwei_view://选择定位城市
                // Placeholders built in generateCiteData carry an empty city_id, so tapping the
                // location row picks only a city found in the table.
                if (locCityItem != null && !TextUtils.isEmpty(locCityItem.city_id)) {
                    selectCity(locCityItem);
                }
                break;
            default:
                break;
        }
    }

    private void initCityData() {
        // The stored table is reused when an update time exists and DateHelper.between on it is
        // below 1; otherwise the list is fetched again.
        if (OnePreference.getInstance(ctx).getCityListUpdateTime() != null &&
                DateHelper.between(OnePreference.getInstance(ctx).getCityListUpdateTime()) < 1) {
            generateCiteData();
            return;
        }
        loadCityList();
    }

    private void loadCityList() {
        showLoading();
        OneApi.getCityList(ctx, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                try {
                    // Only a response whose code equals "1000" replaces the table, stamps the
                    // update time and builds the list; any other code leaves the list unfilled.
                    if (response.get("code").equals("1000")) {
                        String json = response.get("dataList").toString();
                        new CityDao(CityListActivity.this.ctx).saveCityList(City.parseCityList(json));
                        OnePreference.getInstance(CityListActivity.this.ctx).saveCityListUpdateTime();
                        generateCiteData();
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

    private void generateCiteData() {
        List<City> cityList = new CityDao(ctx).getCityList();
        // Rows are ordered by their header string, so cities that share a letter sit together
        // under one pinned section.
        Collections.sort(cityList, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.header.compareTo(rhs.header);
            }
        });
        // The rows are appended to the list the adapter holds, which starts empty, so the sorted
        // order carries over unchanged.
        mCities.addAll(cityList);
        mListAdapter.notifyDataSetChanged();
        String locName = OnePreference.getInstance(ctx).getLocationName();
        // A located name missing from the table produces a placeholder with that name, so the
        // header shows the place even though it cannot be picked.
        if (!TextUtils.isEmpty(locName)) {
            City getCity = new CityDao(ctx).getCityByName(locName);
            if (getCity == null) {
                Helper.showToast("您所在城市--暂时未开通--请稍后！");
                City notLoc = new City();
                notLoc.city_name = locName;
                notLoc.city_id = "";
                locCityItem = notLoc;
            } else {
                locCityItem = getCity;
            }
        }
        // With no location name at all, a fixed placeholder is used instead, so dingwei_text
        // always receives a name.
        if (locCityItem == null) {
            City notLoc = new City();
            notLoc.city_name = "无法定位";
            notLoc.city_id = "";
            locCityItem = notLoc;
        }
        dingwei_text.setText(locCityItem.city_name);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so adapter indexes are shifted down by one; the blank
        // footer follows the last city. Neither picks a city.
        if (position > 0 && position <= mListAdapter.getCount()) {
            selectCity(mListAdapter.getItem(position - 1));
        }
    }

    public void selectCity(City city) {
        //保存搜索记录
        if (listHis.size() > 0) {
            boolean hasS = false;
            for (String s : listHis) {
                if (s.equals(city.short_name)) {
                    hasS = true;
                    break;
                }
            }
            if (!hasS) {
                listHis.add(city.short_name);
            }
        } else {
            listHis.add(city.short_name);
        }

        // Once the history holds more than ten names it is cut to its first nine, e.g. eleven
        // names become the first nine.
        if (listHis.size() > 10) {
            listHis = new ArrayList<>(listHis.subList(0, 9));
        }
        // The history is written back before the city is saved and the screen closes.
        mACache.put(CACHE_SEARCH_HIS, (Serializable) listHis);
        OnePreference.getInstance(ctx).saveCity(city);
        // No data intent is attached; the chosen city is stored only through saveCity just above.
        setResult(RESULT_OK);
        finish();
    }

}
