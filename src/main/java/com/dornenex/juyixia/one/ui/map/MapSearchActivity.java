/*
 * Lets the user search for a place by name and returns the choice to the screen that opened it
 * through EventBus events, tagged with the "Form" extra that names the side being filled. Each
 * keystroke requests suggestions for mCurrentCity, and onGetSuggestionResult refills the three
 * parallel lists shown by the adapter. Tapping a row posts the chosen name at once, then geocodes
 * it; onGetGeoCodeResult posts the coordinates and closes the screen. The search button instead
 * posts every suggestion that carries a point. On start, the stored location is reverse geocoded
 * to replace the default city.
 */
package com.dornenex.juyixia.one.ui.map;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.event.EventLocation;
import com.dornenex.juyixia.model.event.EventSearchInfoUpdate;
import com.dornenex.juyixia.model.event.SugesstionListData;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Keyboard;
import com.dornenex.juyixia.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索
 *
 */
public class MapSearchActivity extends BaseNoToolbarActivity implements OnGetGeoCoderResultListener,
        OnGetSuggestionResultListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Parallel lists read by the adapter: index i of cityLists, nameLists and addrLists describes
     * the same row, so onItemClick's position indexes all three.
     */
    private List<String> cityLists;
    private List<String> nameLists;
    private List<String> addrLists;
    /**
     * Holds only suggestions with a point, so its indices do not line up with the row lists; rows
     * with a key and no point appear on screen but are not in here.
     */
    private List<SuggestionResult.SuggestionInfo> mSuggestion;

    private SearchPoiAdapter searchPoiAdapter;

    private View removeBtn;
    private TextView btn_right;
    /**
     * Echoed back unchanged in every event posted, so the receiver knows whether the result is for
     * "start" or "end".
     */
    private String searchFrom = "";
    /**
     * Fallback city for suggestion requests and for geocoding rows that have no city, until the
     * reverse geocode result replaces it.
     */
    private String mCurrentCity = "成都市";

    private double lat;
    private double lon;

    private EditText keyWorldsView = null;

    private ListView suggestList;

    private SuggestionSearch mSuggestionSearch = null;
    private GeoCoder mSearch = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location_search);
        // Read once; the value has to be present because every result event carries it.
        searchFrom = (String) getIntent().getExtras().get("Form");
        findView();
        init();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        removeBtn.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void init() {
        cityLists = new ArrayList<String>();
        nameLists = new ArrayList<String>();
        addrLists = new ArrayList<String>();
        mSuggestion = new ArrayList<SuggestionResult.SuggestionInfo>();
        // The adapter gets the same list instances that later steps clear and refill, so the lists
        // are never replaced, only mutated.
        searchPoiAdapter = new SearchPoiAdapter(MapSearchActivity.this, cityLists, nameLists, addrLists);
        suggestList.setAdapter(searchPoiAdapter);
        suggestList.setOnItemClickListener(this);

        // 初始化搜索模块，注册事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        // Both search objects are created here, so onDestroy, which destroys them, depends on init
        // having run.
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // 隐藏位置文本，显示输入框
        findViewById(R.id.tv_search_postion).setVisibility(View.GONE);
        keyWorldsView.setVisibility(View.VISIBLE);


        Keyboard.open(ctx, keyWorldsView);
        // 地址栏文本变化监听
        keyWorldsView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text fires a request. The reply arrives asynchronously in
                // onGetSuggestionResult, so fast typing can produce several replies, and each
                // replaces the rows.
                if (s != null && s.length() > 0) {
                    removeBtn.setVisibility(View.VISIBLE);
                    // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(s.toString())
                            .city(mCurrentCity));
                } else {
                    // Clears the rows straight away, without waiting for a search reply.
                    removeBtn.setVisibility(View.GONE);
                    cityLists.clear();
                    nameLists.clear();
                    addrLists.clear();
                    searchPoiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 获取当前位置
        LatLng position = OnePreference.getInstance(BaseApplication.context()).getLocation();
        // Reverse geocoding only runs when a location was stored earlier. Until its reply arrives,
        // requests use the default city.
        if (position != null) {
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(position);
            mSearch.reverseGeoCode(option);
        }
    }

    private void findView() {
        suggestList = (ListView) findViewById(R.id.listview);
        keyWorldsView = (EditText) findViewById(R.id.et_search_postion);
        removeBtn = findViewById(R.id.iv_remove_postion);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setText(R.string.search);
    }

    @Override
    protected void onDestroy() {
        // Releases both search objects before the superclass teardown. Both are created in init,
        // which runs from onCreate.
        mSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // 返回
                finish();
                break;
            case R.id.iv_remove_postion:// 清除搜索
                // Clearing the text fires the TextWatcher's empty branch, which hides this button
                // and empties the rows.
                keyWorldsView.setText("");
                break;
            case R.id.btn_right:// 发送带坐标的建议列表
                // Sends the whole point-bearing set with the trimmed query and closes. Example:
                // three suggestions where one has no point post a list of two.
                if (mSuggestion != null && mSuggestion.size() > 0) {
                    EventBus.getDefault().post(new SugesstionListData(mSuggestion, keyWorldsView.getText().toString().trim()));
                    finish();
                } else {
                    Helper.showToast("您给的地址，占无匹配结果，请重新输入！");
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = cityLists.get(position);
        String name = nameLists.get(position);

        // Rows with an empty name are ignored; the screen stays open.
        if (!TextUtils.isEmpty(name)) {
            // 使用地址信息检索服务获取目标位置详细信息，结果在onGetGeoCodeResult()中更新
            if (TextUtils.isEmpty(city)) {
                city = mCurrentCity;
            }
            mSearch.geocode(new GeoCodeOption().city(city).address(name));
            // Posted before the geocode reply, so the receiver gets the name first and the
            // coordinates later in a separate EventLocation.
            EventBus.getDefault().post(new EventSearchInfoUpdate(searchFrom, city, name));
        }
    }

    /**
     * 地址编码结果，回传所选地址坐标
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (null != result) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                lat = result.getLocation().latitude;
                lon = result.getLocation().longitude;
                // A zero latitude or longitude counts as not found. Example: (30.6, 0) shows the
                // toast and keeps the screen open.
                if (lat != 0 && lon != 0) {
                    EventBus.getDefault().post(new EventLocation(new LatLng(lat, lon), searchFrom,
                            result.getAddress()));
                    finish();
                } else {
                    Helper.showToast("未找到所选地址！");
                }
            }
        } else {
            Helper.showToast("未找到所选地址！");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (null != result) {
            // A failed reply leaves mCurrentCity unchanged.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (null != result && result.getAddressDetail() != null) {
                    mCurrentCity = result.getAddressDetail().city;
                }
            }
        }

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result (no match) leaves the lists empty.
        nameLists.clear();
        addrLists.clear();
        cityLists.clear();
        mSuggestion.clear();
        if (res != null && res.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo sug : res.getAllSuggestions()) {
                // A suggestion becomes a visible row only when it has a key, and is kept for the
                // search button only when it has a point. One item can pass either check, both, or
                // neither.
                if (sug.key != null) {
                    cityLists.add(sug.city);
                    nameLists.add(sug.key);
                    addrLists.add(sug.district);
                }
                if (sug.pt != null) {
                    mSuggestion.add(sug);
                }
                Logger.d("search result: city--" + sug.city + ", key--" + sug.key + ",district:" + sug.district);
            }
        }
        // Gives the adapter the refilled lists so it can redraw the rows.
        searchPoiAdapter.dataRes(cityLists, nameLists, addrLists);
    }

    @Override
    public void onBackPressed() {
        // Closes without posting anything, so the caller keeps its previous values.
        finish();
    }

}
