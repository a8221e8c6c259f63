/*
 * Route-planning screen. Tapping the start or destination field opens MapSearchActivity with
 * "Form" set to "start" or "end". Its EventBus events come back to the onEvent methods, which set
 * the labels, coordinates and city. A radio group chooses the travel mode pos (0 bus, 1 car, 2
 * walk) and swaps the matching HistoryTabFragment. A location client refreshes myLocation and
 * mCurrentCity about once a second. searchNav either takes the current fields, prepends them to
 * that mode's cached history, and launches NavigationMapActivity, or replays a stored history
 * entry by index.
 */
package com.dornenex.juyixia.one.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.model.event.EventLocation;
import com.dornenex.juyixia.model.event.EventSearchInfoUpdate;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.one.ui.map.tabfragment.HistoryTabFragment;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.base.FileUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 导航页面入口
 */
public class NavigationActivity extends BaseNoToolbarActivity implements View.OnClickListener {

    private TextView btnSearch;
    private ImageButton btnBack;
    /** 导航方式切换按钮 */
    private RadioGroup mRadioGroup;
    /** 公交路线片段 */
    private HistoryTabFragment busTabFragment;
    /** 驾车路线片段 */
    private HistoryTabFragment carTabFragment;
    /** 步行路线片段 */
    private HistoryTabFragment walkTabFragment;

    /**
     * Replaced for each change, because a committed FragmentTransaction cannot be committed again.
     */
    private FragmentTransaction transaction;


    /** 起点终点切换按钮 */
    private ImageButton btnChange;
    /** 当前位置 */
    private TextView tvMyPostion;
    /** 目的地 */
    private TextView tvDes;
    /** 定位服务客户端 */
    private LocationClient mLocClient;

    /** 定位监听 */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Stays null until the first fix. searchNav refuses a "我的位置" start while it is null.
     */
    private BDLocation myLocation;
    /**
     * Written by each location fix and by each EventSearchInfoUpdate, so it holds whichever came
     * last.
     */
    private String mCurrentCity = "成都市";
    /**
     * Start coordinates stay 0 until an EventLocation for "start" arrives or searchNav copies them
     * from myLocation.
     */
    private double startLat, startLon;
    private double endLat, endLon;

    private final String TAG = NavigationActivity.class.getSimpleName();
    private static final String APP_FOLDER_NAME = "JuYiXia";

    /**
     * Travel mode. It is also the radio group child index checked in initListener and the suffix
     * of the history cache key, for example "nav_search1" for car.
     */
    private int pos = 0;

    protected ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        init();
        initData();
        findViews();
        initListener();
        // This exact text is the marker searchNav checks to use the live location fix as the
        // start.
        tvMyPostion.setText("我的位置");
        // Registration lets the onEvent methods receive results posted while MapSearchActivity is
        // on top. onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Applied once, so a destination chosen later through MapSearchActivity stays.
        if (getIntent().hasExtra("From")) {
            // 如果是从聚会详情页面过来的
            if (getIntent().getExtras().get("From").equals("party_detial")) {
                // The coordinates arrive as strings. A non-numeric value makes Double.valueOf
                // throw NumberFormatException.
                endLat = Double.valueOf((String) getIntent().getExtras().get("data_latitude"));
                endLon = Double.valueOf((String) getIntent().getExtras().get("data_longtitude"));
                // Here "pos" is the destination's display name, not the travel mode field.
                tvDes.setText(getIntent().getExtras().getString("pos"));
            }
        }
    }

    private void init() {
        // 初始化缓存
        mCache = ACache.get(this);
        // 尽快开始定位服务
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // 设置扫描间隔，单位时毫秒
        option.setScanSpan(1000);
        // The fix's city is sent with the route.
        option.setIsNeedAddress(true);

        mLocClient.setLocOption(option);
        // Fixes are delivered to myListener until onDestroy stops the client.
        mLocClient.start();
        initNavi();
    }

    private void initData() {
        // Shows the bus fragment first, which matches the initial pos of 0.
        transaction = getSupportFragmentManager().beginTransaction();
        if (busTabFragment == null) {
            busTabFragment = HistoryTabFragment.newInstance(0);
        }
        transaction.add(R.id.fragment_container, busTabFragment);
        transaction.commit();
    }

    /**
     * 百度导航初始化
     */
    private void initNavi() {

        // 设置so库路径
        BaiduNaviManager.getInstance().setNativeLibraryPath(FileUtils.getSdcardDir() +"/BaiduNaviSDK_SO");

        // 初始化导航引擎
        BaiduNaviManager.getInstance().init(this, FileUtils.getSdcardDir(), APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            // Authentication and engine-init outcomes are not acted on in these callbacks.
            @Override
            public void onAuthResult(int status, String msg) {
            }

            @Override
            public void initSuccess() {
            }

            @Override
            public void initStart() {
            }

            @Override
            public void initFailed() {
            }
        }, null);
    }

    /**
     * Updates only the label that matches mFrom. Any other mFrom still changes the city.
     */
    public void onEvent(EventSearchInfoUpdate updateInfo) {

        if (updateInfo.mFrom.equals("start")) {
            tvMyPostion.setText(updateInfo.mName);
        } else if (updateInfo.mFrom.equals("end")) {
            tvDes.setText(updateInfo.mName);
        }
        mCurrentCity = updateInfo.mCity;
        Helper.showToast("用户搜索后返回");
    }

    /**
     * Coordinates come separately from the label, after MapSearchActivity's geocode succeeds. A
     * geocode failure leaves the previous values.
     */
    public void onEvent(EventLocation location) {
        if (location.mFrom.equals("start")) {
            startLat = location.location.latitude;
            startLon = location.location.longitude;
        } else if (location.mFrom.equals("end")) {
            endLat = location.location.latitude;
            endLon = location.location.longitude;
        }
        Helper.showToast("搜索坐标数据返回成功");
    }

    private void findViews() {
        btnSearch = (TextView) findViewById(R.id.btn_search);
        btnBack = (ImageButton) findViewById(R.id.btn_back);

        mRadioGroup = (RadioGroup) findViewById(R.id.gp_navigation_way);
        btnChange = (ImageButton) findViewById(R.id.btn_change_pos);
        tvMyPostion = (TextView) findViewById(R.id.ec_now_pos);
        tvDes = (TextView) findViewById(R.id.ec_destination);
    }

    private void initListener() {
        btnSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        tvMyPostion.setOnClickListener(this);
        tvDes.setOnClickListener(this);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets pos, creates that mode's fragment on first use, and replaces the
                // container's content with it.
                switch (checkedId) {
                    case R.id.rb_bus:// 公交
                        pos = 0;
                        if (busTabFragment == null) {
                            busTabFragment = HistoryTabFragment.newInstance(0);
                        }
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, busTabFragment);
                        transaction.commit();
                        break;
                    case R.id.rb_car:// 私家车
                        pos = 1;
                        if (carTabFragment == null) {
                            carTabFragment = HistoryTabFragment.newInstance(1);
                        }
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, carTabFragment);
                        transaction.commit();
                        break;
                    case R.id.rb_road_way:// 步行
                        pos = 2;
                        if (walkTabFragment == null) {
                            walkTabFragment = HistoryTabFragment.newInstance(2);
                        }
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, walkTabFragment);
                        transaction.commit();
                        break;
                    default:
                        break;
                }
            }
        });

        // 初始化默认选中当前方式（公交）
        ((RadioButton) mRadioGroup.getChildAt(pos)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and unregisters from EventBus, matching the start in init and the
        // registration in onCreate.
        mLocClient.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 定位到达回调
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                myLocation = location;
                // Each fix resets mCurrentCity, replacing a city chosen through search.
                mCurrentCity = location.getCity();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                searchNav(-1);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ec_now_pos: // 输入当前位置
                // MapSearchActivity reads the key spelled "Form". Its value decides which field
                // the returned events update.
                Intent intent02 = new Intent(this, MapSearchActivity.class);
                intent02.putExtra("Form", "start");
                startActivity(intent02);
                break;
            case R.id.ec_destination: // 输入目的地
                Intent intent01 = new Intent(this, MapSearchActivity.class);
                intent01.putExtra("Form", "end");
                startActivity(intent01);
                break;
            default:
                break;
        }
    }

    /**
     * 启动导航
     *
     * @param historyIndex
     *            -1:使用当前输入的起点和目的地，并记入历史；其他:历史记录中的下标
     */
    public void searchNav(int historyIndex) {

        Intent intent = new Intent(this, NavigationMapActivity.class);

        if (historyIndex == -1) {
            // Still showing the placeholder text means no destination was picked.
            if (tvDes.getText().toString().equals("目的地")) {
                Helper.showToast("请输入目的哦！--亲");
                return;
            }

            String start = "";
            // 当前位置
            if (tvMyPostion.getText().toString().equals("我的位置")) {
                if (myLocation == null) {
                    Helper.showToast("定位失败，请填写当前位置");
                    return;
                } else {
                    start = "我的位置";
                    startLat = myLocation.getLatitude();
                    startLon = myLocation.getLongitude();
                }
            } else {
                // A searched start relies on startLat/startLon from an earlier EventLocation. If
                // none arrived, they are still 0.
                start = tvMyPostion.getText().toString().trim();
            }


            // History is stored per mode. A missing cache entry starts an empty list.
            ArrayList<NavHisData> his = new ArrayList<NavHisData>();
            if (mCache.getAsJSONArray("nav_search" + pos) != null) {
                 his = NavHisData
                        .parseNavHisData(mCache.getAsJSONArray("nav_search" + pos).toString());
            }
            // The newest entry is inserted at index 0. Example: cached [A, B] plus a new route C
            // is saved as [C, A, B], so history index 0 replays C.
            his.add(0, new NavHisData(startLat, startLon, start, endLat, endLon, tvDes.getText().toString().trim(),
                    mCurrentCity));
            mCache.put("nav_search" + pos, new Gson().toJson(his));

            // The extras keys must match what NavigationMapActivity reads. "way" carries the
            // current mode.
            intent.putExtra("startLat", startLat);
            intent.putExtra("startLon", startLon);
            intent.putExtra("start", start);
            intent.putExtra("endLat", endLat);
            intent.putExtra("endLon", endLon);
            intent.putExtra("end", tvDes.getText().toString().trim());
            intent.putExtra("city", mCurrentCity);
            intent.putExtra("way", pos);
        } else {
            // historyIndex must be a valid index into the stored list for the current mode, or get
            // throws.
            ArrayList<NavHisData> his = null;
            // Reads the same per-mode key that the -1 branch writes, so historyIndex refers to the
            // list for the currently selected mode.
            if (mCache.getAsJSONArray("nav_search" + pos) != null) {
                 his = NavHisData
                        .parseNavHisData(mCache.getAsJSONArray("nav_search" + pos).toString());
            } else {
                 his = new ArrayList<NavHisData>();
            }
            NavHisData nav = his.get(historyIndex);
            intent.putExtra("startLat", nav.startLat);
            intent.putExtra("startLon", nav.startLon);
            intent.putExtra("start", nav.startName);
            intent.putExtra("endLat", nav.endLat);
            intent.putExtra("endLon", nav.endLon);
            intent.putExtra("end", nav.endName);
            intent.putExtra("city", nav.city);
            // The mode sent is the current pos. It matches the entry because each mode keeps its
            // own history.
            intent.putExtra("way", pos);
        }
        startActivity(intent);

    }


    @Override
    public void onBackPressed() {
        // Closes without launching navigation or saving history.
        finish();
    }
}
