/*
 * Shows a Baidu map that follows the device location and lets the user pick a place, then copies
 * the pick into the hosting MapActivity's mSelectLocation, MarkAdress and MarkName. A place can
 * come from four sources: a long press that is reverse-geocoded, an EventLocation or
 * SugesstionListData event on EventBus, a tap on an existing marker, or an index returned from a
 * list activity in onActivityResult. Each path ends in addMarks, which redraws the markers, and
 * then showPopup, which builds the info window. Both read the shared fields mMarkLocation,
 * MarkAdress, MarkName, mPoiInfo and mSuggestion, so those must be filled before either is called
 * with a given type code. onCreateView builds the map and the search clients, onActivityCreated
 * attaches the listeners and registers with EventBus, and onDestroy releases them.
 */
package com.dornenex.juyixia.one.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.event.EventLocation;
import com.dornenex.juyixia.model.event.EventSearchInfoUpdate;
import com.dornenex.juyixia.model.event.PoiInfoEvent;
import com.dornenex.juyixia.model.event.SugesstionListData;
import com.dornenex.juyixia.utils.BitmapUtils;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for POI search results, geocoder results and button clicks, so
 * results from mPoiSearch and mSearch come back through the onGet methods below.
 */
public class MapFragment01 extends BaseNoToolbarFragment implements
		OnGetPoiSearchResultListener, View.OnClickListener,
		OnGetGeoCoderResultListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to decide whether the
	 * returned "pos" indexes mPoiInfo or mSuggestion.
	 */
	public static final int SELECT_POI_LIST_BACK = 2;
	public static final int SELECT_SEARCH_LIST_BACK = 1;

	private MapView mMapView;
	private LocationClient locationClient;
	/**
	 * Cleared by the first location fix or by an EventLocation, so that later fixes do not move
	 * the camera back to the user.
	 */
	boolean isFirstLoc = true;
	private BaiduMap baiduMap = null;
	private GeoCoder mSearch = null;

	private LatLng mMarkLocation;
	private String MarkAdress;
	private String MarkName;
	/**
	 * Nearby POIs of the last long-pressed point, or the results of a POI search; the "pos" of
	 * type 2 markers and popups indexes this list.
	 */
	private List<PoiInfo> mPoiInfo = null;

	/**
	 * Zoom level tracked by the zoom buttons; it is not synced from gestures, so it can differ
	 * from the map's real zoom.
	 */
	private float zoomSize = 18;
	private View tipView;
	private float maxZoomLevel;
	private float minZoomLevel;
	/**
	 * Index of the currently highlighted marker, as last passed to addMarks.
	 */
	public int mCurPos = -1;
	private TextView shadowLayer;
	private LatLng mMyLocation;
	private PoiSearch mPoiSearch;
	public List<SuggestionResult.SuggestionInfo> mSuggestion;

	public MapFragment01() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mPoiInfo and both search clients are created here, before any callback or marker code
		// that uses them can run.
		View rootView = inflater.inflate(R.layout.fragment_map01, null);
		mPoiInfo = new ArrayList<>();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mMapView = (MapView) rootView.findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		baiduMap = mMapView.getMap();
		maxZoomLevel = baiduMap.getMaxZoomLevel();
		minZoomLevel = baiduMap.getMinZoomLevel();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Restores the last saved location so the map opens at zoom 18 on it before the first fix
		// arrives; with no saved location the map keeps its default view.
		mMyLocation = OnePreference.getInstance(BaseApplication.context())
				.getLocation();
		if (mMyLocation != null) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
					mMyLocation, 18));
		}

		rootView.findViewById(R.id.btn_home_location).setOnClickListener(this);
		rootView.findViewById(R.id.zoom_in).setOnClickListener(this);
		rootView.findViewById(R.id.zoom_out).setOnClickListener(this);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		shadowLayer = (TextView) rootView.findViewById(R.id.shadow_layer);
		// Inflated once and reused by every showPopup call; passing mMapView with attachToRoot
		// false only supplies layout parameters.
		tipView = layoutInflater.inflate(R.layout.adress_info_window, mMapView,
				false);
		// Creates locationClient; onResume and onPause rely on it existing by then.
		location();

		// isShow is display mode: the fragment only shows the activity's own location (type 4),
		// and onActivityCreated skips the selection listeners.
		if (((MapActivity) getActivity()).isShow) {
			addMarks(4, 0);
			showPopup(((MapActivity) activity).mSelectLocation, 0, 4);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Stopping here and restarting in onResume keeps location updates running only while the
		// fragment is visible, in step with the MapView's own lifecycle calls.
		stopLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		startLocation();
	}

	/**
	 * Starts the client only if needed and then asks for an immediate fix instead of waiting for
	 * the 5000 ms scan interval.
	 */
	private void startLocation() {
		if (locationClient != null) {
			if (!locationClient.isStarted()) {
				locationClient.start();
			}
			locationClient.requestLocation();
		}
	}

	private void stopLocation() {
		locationClient.stop();
	}

	/**
	 * 开启定位图层并初始化定位
	 */
	private void location() {
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationClient = new LocationClient(getActivity()
				.getApplicationContext());
		locationClient.registerLocationListener(bdLocationListener);
		setLocationOption();

	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		LocationClientOption localOption = new LocationClientOption();
		localOption.setOpenGps(true);// 开启GPS模式
		// 设置定位模式
		localOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置坐标类型，百度坐标
		localOption.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为5000ms
		localOption.setScanSpan(5000);
		// 设置需要地址信息
		localOption.setIsNeedAddress(true);
		localOption.setNeedDeviceDirect(true);
		// 设置定位参数
		locationClient.setLocOption(localOption);
	}

	/**
	 * Only events tagged "loc" are handled; the name is stored here and in the activity, but
	 * markers and the popup are not redrawn.
	 */
	public void onEvent(EventSearchInfoUpdate infoUpdate) {
		if (infoUpdate.mFrom.equals("loc")) {
			((MapActivity) activity).MarkName = infoUpdate.mName;
			this.MarkName = infoUpdate.mName;
			Helper.showToast("用户搜索后返回");
		}
	}

	public void onEvent(EventLocation eventLocation) {
		// A non-null location from a "loc" event is drawn as a type 1 marker labelled "1" (current
		// 0 plus one), and its popup uses the stored mark fields.
		if (eventLocation.mFrom.equals("loc")) {
			if (eventLocation.location != null) {
				isFirstLoc = false;
				mMarkLocation = eventLocation.location;
				MarkAdress = eventLocation.mAddress;
				((MapActivity) activity).mSelectLocation = eventLocation.location;
				((MapActivity) activity).MarkAdress = eventLocation.mAddress;

				addMarks(1, 0);
				showPopup(mMarkLocation, 0, 1);
			}
		}
	}

	public void onEvent(SugesstionListData data) {
		// An empty searchText means the event carries no new search; onClick reposts the list with
		// "" and this check ignores that echo.
		if (!TextUtils.isEmpty(data.searchText)) {

			mSuggestion = data.mSuggestion;
			// get(0) needs at least one suggestion; the first one is drawn highlighted and becomes
			// the activity's selection.
			SuggestionResult.SuggestionInfo sInfo = data.mSuggestion.get(0);
			((MapActivity) activity).btn_more.setVisibility(View.VISIBLE);
			((MapActivity) activity).btn_more.setText("共找到\"" + data.searchText
					+ "\"相关" + data.mSuggestion.size() + "个结果");
			addMarks(3, 0);
			showPopup(sInfo.pt, 0, 3);
			((MapActivity) activity).mSelectLocation = sInfo.pt;
			((MapActivity) activity).MarkAdress = sInfo.city + sInfo.district;
			((MapActivity) activity).MarkName = sInfo.key;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result Intent must carry an int "pos" extra; for a POI pick it indexes mPoiInfo, for
		// a search pick it indexes mSuggestion, and the same index is passed to addMarks and
		// showPopup.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_POI_LIST_BACK) {
				Bundle extras = data.getExtras();
				int backPos = extras.getInt("pos");
				addMarks(2, backPos);
				PoiInfo info = mPoiInfo.get(backPos);
				showPopup(info.location, backPos, 2);

				((MapActivity) activity).mSelectLocation = info.location;
				((MapActivity) activity).MarkAdress = info.address;
				((MapActivity) activity).MarkName = info.name;
			}
			if (requestCode == SELECT_SEARCH_LIST_BACK) {
				Bundle extras = data.getExtras();
				int backPos = extras.getInt("pos");
				addMarks(3, backPos);
				SuggestionResult.SuggestionInfo info = mSuggestion
						.get(backPos);
				showPopup(info.pt, backPos, 3);

				((MapActivity) activity).mSelectLocation = info.pt;
				((MapActivity) activity).MarkAdress = info.city + info.district;
				((MapActivity) activity).MarkName = info.key;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Click, long-press and marker listeners are attached only when the map is not in display
		// mode; the status-change listener is always attached.
		if (!((MapActivity) getActivity()).isShow) {
			baiduMap.setOnMapClickListener(mapClickListener);
			baiduMap.setOnMapLongClickListener(mapLongClickListener);
			baiduMap.setOnMarkerClickListener(markerClickListener);
		}
		baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);

		((MapActivity) activity).btn_more.setOnClickListener(this);

		// Registered here and unregistered in onDestroy; the onEvent methods receive events only
		// between the two.
		EventBus.getDefault().register(this);
	}

	public BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

		// Returning false does not consume the POI click, so the SDK's own handling still runs
		// after the info window is hidden.
		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			if (!((MapActivity) getActivity()).isShow) {
				hideInfoWindow();
			}
			return false;
		}

		@Override
		public void onMapClick(LatLng latLng) {
			hideInfoWindow();

		}
	};

	public BaiduMap.OnMapLongClickListener mapLongClickListener = new BaiduMap.OnMapLongClickListener() {
		@Override
		public void onMapLongClick(LatLng latLng) {
			if (!((MapActivity) getActivity()).isShow) {
				// The reverse geocode runs asynchronously; its answer arrives in
				// onGetReverseGeoCodeResult, which draws the type -1 marker.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			}
		}
	};

	public BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// In display mode the tap is still consumed (true is returned) but the selection is
			// left unchanged.
			if (!((MapActivity) getActivity()).isShow) {
				Bundle bundle = marker.getExtraInfo();
				// The bundle is the extraInfo that addMarks attached, so type and pos match the
				// codes used by addMarks and showPopup.
				int type = bundle.getInt("type");
				int pos = bundle.getInt("pos");
				// Types -1 and 1 select the stored mark, while 2 and 3 look up their entry by pos;
				// the activity's name is blanked for a stored mark.
				if (type == -1 || type == 1) {
					((MapActivity) activity).mSelectLocation = mMarkLocation;
					((MapActivity) activity).MarkAdress = MarkAdress;
					((MapActivity) activity).MarkName = "";
				} else if (type == 2) {
					PoiInfo info = mPoiInfo.get(pos);
					((MapActivity) activity).mSelectLocation = info.location;
					((MapActivity) activity).MarkAdress = info.address;
					((MapActivity) activity).MarkName = info.name;
				} else if (type == 3) {
					SuggestionResult.SuggestionInfo info = mSuggestion
							.get(pos);
					((MapActivity) activity).mSelectLocation = info.pt;
					((MapActivity) activity).MarkAdress = info.city + info.district;
					((MapActivity) activity).MarkName = info.key;
				}
				// Redrawing with the tapped marker as current turns that one blue; for example,
				// tapping suggestion 3 of 5 redraws five pins with index 2 blue.
				addMarks(type, pos);
				showPopup(marker.getPosition(), pos, type);
			}
			return true;
		}
	};


	public BDLocationListener bdLocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Each fix, about every 5000 ms per setLocationOption, updates the location layer,
			// mMyLocation and the saved location and city in OnePreference.
			if (bdLocation == null || baiduMap == null) {
				return;
			}
			MyLocationData.Builder locaBuilder = new MyLocationData.Builder();
			MyLocationData locaBata = locaBuilder.accuracy(bdLocation.getRadius()).direction(100).latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locaBata);
            mMyLocation = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
			OnePreference.getInstance(BaseApplication.context()).saveLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
			OnePreference.getInstance(BaseApplication.context()).saveLocationName(bdLocation.getCity());

			// Only the first fix animates the camera to zoom 18, and only if no EventLocation has
			// already cleared the flag.
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 18);
				baiduMap.animateMapStatus(statusUpdate);
			}

		}
	};

	public BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						Logger.d("map~", "" + mapStatus.zoom);

					}
               };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			// The list is handed to PoiSearchListActivity through EventBus 100 ms after the start
			// call instead of in the intent; the empty search text makes this fragment's own
			// onEvent ignore the repost.
			if (mSuggestion.size() > 0) {
				Intent intent = new Intent(activity,
						PoiSearchListActivity.class);
				// The current location is passed only when known; without it the extras are
				// omitted.
				if (mMyLocation != null) {
					intent.putExtra("latitude", mMyLocation.latitude);
					intent.putExtra("longitude", mMyLocation.longitude);
				}
				startActivityForResult(intent, SELECT_SEARCH_LIST_BACK);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new SugesstionListData(mSuggestion,""));
					}
				}, 100);
			}
			break;
		case R.id.btn_home_location:
			if (mMyLocation != null) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 18));
			}
			break;
		case R.id.zoom_in:
			// zoom_in checks the range before stepping, while zoom_out steps, no lower than the
			// minimum, and then checks. zoomSize starts at 18 and changes only through these two
			// buttons.
			if (minZoomLevel <= zoomSize && zoomSize <= maxZoomLevel) {
				zoomSize += 1;
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomSize);
				baiduMap.setMapStatus(msu);
			}
			break;
		case R.id.zoom_out:
			// Example: at zoomSize 18 one press sets 17, and repeated presses stop at
			// minZoomLevel.
			zoomSize = Math.max(minZoomLevel, zoomSize - 1);
			if (minZoomLevel <= zoomSize && zoomSize <= maxZoomLevel) {
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomSize);
				baiduMap.setMapStatus(msu);
			}
			break;
		default:
			break;
		}
	}

	private void hideInfoWindow() {
		if (baiduMap != null) {
			baiduMap.hideInfoWindow();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success the long-pressed point becomes the mark and its nearby POIs replace mPoiInfo,
		// which controls whether the popup shows its nearby-places button.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			mPoiInfo.clear();
			MarkAdress = result.getAddress();
			// This local name is only shown in the popup; the activity receives an empty name, as
			// a marker tap on this type does.
			MarkName = "长按选中的位置";
			mMarkLocation = result.getLocation();
			((MapActivity) activity).mSelectLocation = mMarkLocation;
			((MapActivity) activity).MarkAdress = MarkAdress;
			((MapActivity) activity).MarkName = "";
			mPoiInfo.addAll(result.getPoiList());
			shadowLayer.setVisibility(View.GONE);
			addMarks(-1, -1);
			showPopup(mMarkLocation, -1, -1);
		} else {
			Helper.showToast("抱歉，未能找到结果");
		}
	}

	/**
	 * type selects where the name, address and target come from: -1 and 1 use the stored mark
	 * fields, 2 uses mPoiInfo[pos], 3 uses mSuggestion[pos], and 4 uses the activity's selection.
	 * Distance is measured from mMyLocation.
	 */
	private void showPopup(final LatLng mypos, int pos, int type) {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		if (tipView == null) {
			tipView = layoutInflater.inflate(R.layout.adress_info_window,
					mMapView, false);
		}
		TextView tv_pos_distance = (TextView) tipView
				.findViewById(R.id.tv_pos_distance);
		TextView tv_pos_name = (TextView) tipView.findViewById(R.id.tv_pos_name);
		TextView tv_pos_address = (TextView) tipView
				.findViewById(R.id.tv_pos_address);
		TextView tv_pos_arround = (TextView) tipView
				.findViewById(R.id.tv_pos_arround);
		int disInfo = 0;
		String posName = null;
		String posAdd = null;

		if (type == -1 || type == 1) {
			disInfo = (int) DistanceUtil.getDistance(mMyLocation, mMarkLocation);
			posName = MarkName;
			posAdd = MarkAdress;
			// The nearby-places button appears only when the long press returned POIs; the chosen
			// index comes back through onActivityResult as SELECT_POI_LIST_BACK.
			if (mPoiInfo.size() > 0) {
				tv_pos_arround.setVisibility(View.VISIBLE);
				tv_pos_arround.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								MapInfoCircumActivity.class);
						startActivityForResult(intent, SELECT_POI_LIST_BACK);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The POI list and address reach MapInfoCircumActivity through
								// EventBus 100 ms after it is started, not as intent extras.
								EventBus.getDefault().post(new PoiInfoEvent(mPoiInfo,MarkAdress));
							}
						}, 100);
					}
				});
			} else {
				tv_pos_arround.setVisibility(View.GONE);
			}
		} else if (type == 2) {
			PoiInfo info = mPoiInfo.get(pos);
			disInfo = (int) DistanceUtil.getDistance(mMyLocation, info.location);
			posName = info.name;
			posAdd = info.address;
			tv_pos_arround.setVisibility(View.GONE);
		} else if (type == 3) {
			SuggestionResult.SuggestionInfo info = mSuggestion.get(pos);
			disInfo = (int) DistanceUtil.getDistance(mMyLocation, info.pt);
			posAdd = info.city + info.district;
			posName = info.key;
			tv_pos_arround.setVisibility(View.GONE);
		} else if (type == 4) {
			disInfo = (int) DistanceUtil.getDistance(mMyLocation,
					((MapActivity) activity).mSelectLocation);
			posName = "活动显示的位置";
			posAdd = ((MapActivity) activity).MarkName;
			tv_pos_arround.setVisibility(View.GONE);
		}

		String disStr = String.valueOf(disInfo);
		// Four or more digits means at least 1000 m, shown in kilometres to one decimal; for
		// example, 12345 gives round(123.45) = 123, then 12.3千米, and 1000 gives 1.0千米. Below that,
		// for example, 999 gives 999米.
		if (disStr.length() >= 4) {
			double hundredMetres = Math.round(disInfo / 100.0);
			disStr = (hundredMetres / 10) + "千米";
		} else {
			disStr = String.format("%d米", disInfo);
		}
		tv_pos_distance.setText(disStr);
		if (!TextUtils.isEmpty(posName)) {
			tv_pos_name.setText(posName);
		} else {
			tv_pos_name.setText("这个位置还没name");
		}
		if (!TextUtils.isEmpty(posAdd)) {
			tv_pos_address.setText(posAdd);
		} else {
			tv_pos_address.setText("没有地址耶！");
		}
		// The anchor is moved up on screen by 34 dp minus 6 px before it is turned back into a
		// LatLng; at density 2 that is 68 - 6 = 62 px.
		Point point01 = baiduMap.getProjection().toScreenLocation(mypos);
		float densityF = getResources().getDisplayMetrics().density;
		point01.y = (int) (point01.y - (34 * densityF - 6));
		InfoWindow infoWindow = new InfoWindow(tipView, baiduMap
				.getProjection().fromScreenLocation(point01), 0);
		baiduMap.showInfoWindow(infoWindow);
		// After 100 ms the camera pans to the chosen point without changing zoom.
		tipView.postDelayed(new Runnable() {
			@Override
			public void run() {
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mypos);
				baiduMap.animateMapStatus(update);
			}
		}, 100);

	}

	/**
	 * type is the same selection code used by showPopup and the marker click listener, and it is
	 * stored with "pos" in each marker's extraInfo so a tap can rebuild the selection. clear()
	 * first removes every earlier marker, so only one selection is ever drawn.
	 */
	private void addMarks(int type, int current) {
		shadowLayer.setVisibility(View.GONE);
		mCurPos = current;
		baiduMap.clear();
		final Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		OverlayOptions ool;
		// Types -1 and 4 use the shared pin icon, while types 1 and 2 draw a blue pin numbered
		// current + 1.
		if ((type == -1)) {
			bundle.putInt("pos", current);
			ool = new MarkerOptions().position(mMarkLocation).icon(ic_party_dingzi)
					.zIndex(18).extraInfo(bundle);
			baiduMap.addOverlay(ool);
		} else if (type == 4) {// 活动显示的位置
			bundle.putInt("pos", current);
			ool = new MarkerOptions().position(((MapActivity) activity).mSelectLocation)
					.icon(ic_party_dingzi).zIndex(18).extraInfo(bundle);
			baiduMap.addOverlay(ool);
		} else if (type == 1) {
			bundle.putInt("pos", current);
			Bitmap mark = BitmapUtils.drawTextToBitmap(getActivity(),
					R.drawable.ic_dingwei_blue, current + 1 + "");
			ool = new MarkerOptions().position(mMarkLocation)
					.icon(BitmapDescriptorFactory.fromBitmap(mark))
					.zIndex(18).extraInfo(bundle);
			baiduMap.addOverlay(ool);

		} else if (type == 2) {
			bundle.putInt("pos", current);
			Bitmap mark = BitmapUtils.drawTextToBitmap(getActivity(),
					R.drawable.ic_dingwei_blue, current + 1 + "");
			// current must be a valid index into mPoiInfo.
			ool = new MarkerOptions().position(mPoiInfo.get(current).location)
					.icon(BitmapDescriptorFactory.fromBitmap(mark))
					.zIndex(18).extraInfo(bundle);
			baiduMap.addOverlay(ool);
		} else if (type == 3) {
			// Every suggestion gets its own marker and its own copy of the bundle holding its
			// index, so a tap can find it; only index current is blue and the rest are red.
			for (int i = 0; i < mSuggestion.size(); i++) {
				Bundle markBundle = new Bundle(bundle);
				markBundle.putInt("pos", i);
				SuggestionResult.SuggestionInfo info = mSuggestion.get(i);
				Bitmap mark = null;
				if (i == current)
					mark = BitmapUtils.drawTextToBitmap(getActivity(),
							R.drawable.ic_dingwei_blue, i + 1 + "");
				else
					mark = BitmapUtils.drawTextToBitmap(getActivity(),
							R.drawable.ic_dingwei_red, i + 1 + "");
				ool = new MarkerOptions().position(info.pt)
						.icon(BitmapDescriptorFactory.fromBitmap(mark))
						.zIndex(18).extraInfo(markBundle);
				baiduMap.addOverlay(ool);
			}
		}

	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		String strInfo = "在";
		// RESULT_NOT_FOUND leaves mPoiInfo as it was; only NO_ERROR replaces it.
		if (poiResult == null
				|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			mPoiInfo.clear();
			mPoiInfo.addAll(poiResult.getAllPoi());
		}
		if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// Each suggested city is followed by a comma; for example, cities A and B give
			// "在A,B,找到结果".
			for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Helper.showToast(strInfo);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// locationClient and the other objects were created in onCreateView. The shared pin
		// descriptor is recycled here, so addMarks must not run after this.
		locationClient.stop();
		mPoiSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		ic_party_dingzi.recycle();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	/**
	 * Created when the fragment is constructed and shared by every type -1 and type 4 marker.
	 */
	BitmapDescriptor ic_party_dingzi = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_party_dingzi);

}
