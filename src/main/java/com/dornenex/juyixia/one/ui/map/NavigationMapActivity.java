/*
 * Plans a route between two coordinates passed in the launching Intent and draws it on a Baidu
 * map, by driving, walking or public transit. initData reads the endpoints, mode index and city,
 * and findViews wires the map and a RoutePlanSearch that reports back to this activity. Checking a
 * radio button, in onStart or by the user, starts the matching search. Each result callback draws
 * the first route line, fills a horizontal list with all lines, and lets scrolling that list swap
 * the drawn line through the shared routeOverlay field. A navigation button hands the same
 * endpoints to BaiduNaviManager, whose listener opens BNavigatorActivity.
 */
package com.dornenex.juyixia.one.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.myview.MyRecyclerView;
import com.dornenex.juyixia.one.ui.map.adapter.NavDrivingAdapter;
import com.dornenex.juyixia.one.ui.map.adapter.NavTransitAdapter;
import com.dornenex.juyixia.one.ui.map.adapter.NavWalkingAdapter;
import com.dornenex.juyixia.utils.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航界面
 */
public class NavigationMapActivity extends BaseNoToolbarActivity implements OnGetRoutePlanResultListener, View.OnClickListener {

    private MapView mMapView = null;    // 地图View
    private BaiduMap mBaidumap = null;
    private RoutePlanSearch mSearch = null;    // 搜索模块
    /**
     * Index of the RadioGroup child to check on start, read from the "way" extra and 0 when the
     * Intent has no extras. It is a child position, not an id, so it follows the order of the
     * buttons in the layout.
     */
    private int defaultWay = 0;//导航方式

    private LatLng startPos;
    private LatLng endPos;
    /**
     * Built from startPos and endPos only when both address strings are non-empty; every search
     * option in initListener reads these two nodes.
     */
    private PlanNode stNode;
    private PlanNode enNode;

    private List<DrivingRouteLine.DrivingStep> carSteps;
    private List<TransitRouteLine.TransitStep> transitSteps;
    private TransitRouteLine route;

    private MyRecyclerView mRecyclerView;
    private RadioGroup mRadioGroup;
    private String mCity;
    /**
     * The overlay now on the map; each successful result callback replaces it, and the scroll
     * listeners check its type before casting it.
     */
    OverlayManager routeOverlay = null;

    private String startAddress = "";
    private String endAddress = "";


    /**
     * Checking the defaultWay button fires the RadioGroup listener and so starts the first search.
     * RadioGroup reports only changes, so a later onStart with that button still checked starts no
     * search, while one after the user picked another mode switches back to defaultWay and
     * searches again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((RadioButton) mRadioGroup.getChildAt(defaultWay)).setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_map);
        // initData runs first so the nodes exist before any search; findViews must come before
        // initListener, whose listener uses mRadioGroup, mBaidumap and mSearch.
        initData();
        findViews();
        initListener();
        // Route alternatives are shown in one horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The map starts empty; the first route is drawn only after the search started from
        // onStart returns.
        mBaidumap.clear();
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                // Each mode clears old overlays and the info window before searching; the answer
                // arrives later in the matching onGet...RouteResult callback, which dismisses the
                // loading indicator shown here.
                switch (checkedId) {
                    /**
                     * 驾车
                     */
                    case R.id.rb_car:
                        showLoading();
                        mBaidumap.clear();
                        mBaidumap.hideInfoWindow();
                        mSearch.drivingSearch(new DrivingRoutePlanOption()
                                .from(stNode)
                                .to(enNode));

                        break;

                    /**
                     * 步行
                     */
                    case R.id.rb_road_way:
                        showLoading();
                        mBaidumap.clear();
                        mBaidumap.hideInfoWindow();
                        mSearch.walkingSearch(new WalkingRoutePlanOption()
                                .from(stNode)
                                .to(enNode));

                        break;

                    /**
                     * 公交
                     */
                    case R.id.rb_bus:
                        showLoading();
                        mBaidumap.clear();
                        mBaidumap.hideInfoWindow();
                        // Transit search also needs a city, taken from the "city" extra or the
                        // saved city.
                        mSearch.transitSearch(new TransitRoutePlanOption()
                                .from(stNode)
                                .city(mCity)//城市
                                .to(enNode));

                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void findViews() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaidumap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mSearch = RoutePlanSearch.newInstance();
        // Every search started on mSearch reports back to the three onGet...RouteResult methods of
        // this activity.
        mSearch.setOnGetRoutePlanResultListener(this);
        mRadioGroup = (RadioGroup)findViewById(R.id.gp_navigation_way);
        mRecyclerView = (MyRecyclerView)findViewById(R.id.recycler_view);
    }

    private void initData() {
        if (getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            // Bundle.getDouble returns 0.0 for a missing key, so absent coordinate extras become
            // 0,0 rather than failing.
            startPos = new LatLng(bundle.getDouble("startLat"),bundle.getDouble("startLon"));
            endPos = new LatLng(bundle.getDouble("endLat"),bundle.getDouble("endLon"));
            startAddress = getIntent().getExtras().getString("start");
            endAddress = getIntent().getExtras().getString("end");
            defaultWay = getIntent().getExtras().getInt("way");
            mCity = getIntent().getExtras().getString("city");
            if (TextUtils.isEmpty(mCity)) {
                // Falls back to the city stored in OnePreference when the Intent gives none.
                mCity = OnePreference.getInstance(this).getCity().city_name;
            }

            // The route nodes use only the coordinates; the address strings are just checked for
            // presence here and reused as node names in routeplanToNavi.
            if (!TextUtils.isEmpty(startAddress) && !TextUtils.isEmpty(endAddress)){
                stNode = PlanNode.withLocation(startPos);
                enNode = PlanNode.withLocation(endPos);
            }else {
                Helper.showToast("\u5730\u70b9\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a");
                // finish() only schedules closing, so onCreate still goes on to findViews and
                // initListener after this branch.
                finish();
            }
        }else {
            Helper.showToast("\u8bf7\u8fd4\u56de\u4e0a\u4e2a\u754c\u9762---\u8f93\u5165\u5177\u4f53\u7684\u4f4d\u7f6e");
            finish();
        }



    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetWalkingRouteResult(final WalkingRouteResult result) {
        dismissLoading();
        // A null result shows the toast and returns; any other error also shows it but falls
        // through, so an ambiguous-address error additionally shows the name of the first
        // suggested start node.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Helper.showToast("\u62b1\u6b49\uff0c\u672a\u627e\u5230\u7ed3\u679c");
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            Helper.showToast("" + result.getSuggestAddrInfo().getSuggestStartNode().get(0).name);
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> dataWalk = result.getRouteLines();
            // The overlay is made the map's marker click listener, so taps on its markers go to
            // it.
            final MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(dataWalk.get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

            // The map shows the first line while the adapter gets all lines, plus this activity,
            // whose onClick handles the navigation buttons.
            mRecyclerView.setAdapter(new NavWalkingAdapter(this,dataWalk,this));
            mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
                @Override
                public void onChange(View view, int position) {
                    // position indexes the same route list given to the adapter; removing and
                    // re-adding the overlay makes the newly set line replace the drawn one.
                    // zoomToSpan is not called again, so the view keeps the first line's span.
                    if (routeOverlay instanceof MyWalkingRouteOverlay){
                        ((MyWalkingRouteOverlay)routeOverlay).setData(result.getRouteLines().get(position));
                        routeOverlay.removeFromMap();
                        routeOverlay.addToMap();
                    }
                }
            });

        }
    }

    @Override
    public void onGetTransitRouteResult(final TransitRouteResult result) {
        dismissLoading();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Helper.showToast("\u62b1\u6b49\uff0c\u672a\u627e\u5230\u7ed3\u679c");
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            Helper.showToast("" + result.getSuggestAddrInfo().getSuggestStartNode().get(0).name);
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<TransitRouteLine> dataBus = result.getRouteLines();
            MyTransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            // Transit follows the walking flow: first line drawn and zoomed, all lines listed,
            // scrolling swaps the drawn line.
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            // Steps of the first transit line. For steps walk, bus, walk, subway, the loop below
            // puts one info window at the bus entrance, showing the vehicle title and the station
            // title.
            transitSteps = dataBus.get(0).getAllStep();
            int index = 0;
            for (int i = 0; i < transitSteps.size(); i++){
                // index becomes 1 after the first non-walking step, so later vehicle steps are
                // skipped although the loop still runs to the end.
                if (index == 0 && transitSteps.get(i).getStepType() != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING){
                    VehicleInfo vehInfo = transitSteps.get(i).getVehicleInfo();
                    RouteNode startPoint = transitSteps.get(i).getEntrance();
                    View popupView = LayoutInflater.from(this).inflate(R.layout.map_info_window,mMapView,false);
                    ((TextView)popupView.findViewById(R.id.tv_line_way)).setText(vehInfo.getTitle());//线路名
                    ((TextView)popupView.findViewById(R.id.tv_sation_name)).setText(startPoint.getTitle()+" \u4e0a\u8f66");
                    // The window is anchored at the entrance location with a vertical offset of 0.
                    mBaidumap.showInfoWindow(new InfoWindow(popupView,startPoint.getLocation(),0));
                    index++;
                }
            }
            
            // Unlike the walking and driving adapters, this one is given no click listener.
            mRecyclerView.setAdapter(new NavTransitAdapter(this,dataBus));
            mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
                @Override
                public void onChange(View view, int position) {
                    if (routeOverlay instanceof MyTransitRouteOverlay){
                        ((MyTransitRouteOverlay)routeOverlay).setData(result.getRouteLines().get(position));
                        routeOverlay.removeFromMap();
                        routeOverlay.addToMap();
                    }
                }
            });

        }
    }

    @Override
    public void onGetDrivingRouteResult(final DrivingRouteResult result) {
        dismissLoading();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Helper.showToast("\u62b1\u6b49\uff0c\u672a\u627e\u5230\u7ed3\u679c");
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            Helper.showToast("" + result.getSuggestAddrInfo().getSuggestStartNode().get(0).name);
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> dataCar = result.getRouteLines();
            // This overlay is not set as the marker click listener, so whichever listener an
            // earlier walking or transit result installed stays on the map.
            final MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

            mRecyclerView.setAdapter(new NavDrivingAdapter(this,dataCar,this));
            mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
                @Override
                public void onChange(View view, int position) {
                    if (routeOverlay instanceof MyDrivingRouteOverlay){
                       ((MyDrivingRouteOverlay)routeOverlay).setData(result.getRouteLines().get(position));
                        routeOverlay.removeFromMap();
                        routeOverlay.addToMap();
                    }
                }
            });

        }
    }
    @Override
    public void onClick(View v) {
        // Both buttons start turn-by-turn navigation between the same two endpoints, whatever mode
        // is shown; nothing happens when the navigation engine is not initialised.
        switch (v.getId()){
            case R.id.btn_nav_walk:
            case R.id.btn_nav:
                if (BaiduNaviManager.isNaviInited()){
                    Helper.showToast("\u5f00\u59cb\u5bfc\u822a");
                    routeplanToNavi();
                }
                break;
        }
    }

    private void routeplanToNavi(){
        // BNRoutePlanNode takes longitude before latitude; BD09LL tells the navigator which
        // coordinate system these values are in.
        BNRoutePlanNode sNode = new BNRoutePlanNode(startPos.longitude,startPos.latitude,
                startAddress,null, BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endPos.longitude,endPos.latitude,
                endAddress,null, BNRoutePlanNode.CoordinateType.BD09LL);

        if (sNode != null && eNode != null){
            List<BNRoutePlanNode> list = new ArrayList<>();
            list.add(sNode);
            list.add(eNode);
            // The listener keeps only the start node, which it forwards to BNavigatorActivity when
            // the navigator asks to jump.
            BaiduNaviManager.getInstance().launchNavigator(this,list,1,
                    true,new DemoRoutePlanListener(sNode));
        }
    }

    /**
     * 步行
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }


        /**
         * The overrides in these overlays only swap the start and end marker icons; drawing the
         * line is left to the library overlay.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_nav_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_nav_end);
        }
    }

    /**
     * 公交
     */
    private class MyTransitRouteOverlay extends TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Shows the clicked node's index as a toast, then keeps the default handling.
         */
        @Override
        public boolean onRouteNodeClick(int i) {
            Helper.showToast(""+i);
            return super.onRouteNodeClick(i);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_nav_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_nav_end);
        }
    }
    /**
     * 驾车
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_nav_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_nav_end);
        }
    }

    /**
     * 导航
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        /**
         * Start node passed on to BNavigatorActivity as a Serializable under the "data" key.
         */
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            Intent intent = new Intent(ctx, BNavigatorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {

        }
    }

    @Override
    protected void onPause() {
        // MapView must receive the activity's pause, resume and destroy calls to manage its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // The search module is released before the map view is destroyed.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity without calling super.onBackPressed().
        finish();
    }

}
