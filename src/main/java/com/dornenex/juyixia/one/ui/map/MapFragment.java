/*
 * Shows a Baidu map centred on the device's position and lists searched or nearby places in a
 * horizontal card strip with numbered markers. onCreateView builds the map, the search objects and
 * the location client, onActivityCreated attaches the map listeners, and onResume and onPause
 * start and stop location fixes. Places arrive by two paths: a keyword city search started by an
 * EventSearchInfoUpdate ends in onGetPoiResult, and a long press on the map runs a reverse geocode
 * that ends in onGetReverseGeoCodeResult. Both fill the shared mPoiInfo list, redraw the markers
 * and write the first or scrolled-to place into the host activity, which must be a MapActivity
 * because getActivity() is cast to it.
 */
package com.dornenex.juyixia.one.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.fragment.BaseNoToolbarFragment;
import com.dornenex.juyixia.database.sp.OnePreference;
import com.dornenex.juyixia.model.event.EventLocation;
import com.dornenex.juyixia.model.event.EventSearchInfoUpdate;
import com.dornenex.juyixia.myview.MyRecyclerView;
import com.dornenex.juyixia.utils.BitmapUtils;
import com.dornenex.juyixia.utils.Helper;
import com.dornenex.juyixia.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseNoToolbarFragment implements
		OnGetPoiSearchResultListener, View.OnClickListener,
		OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap baiduMap = null;
	/**
	 * True until the camera has been moved to a location once; the first location fix or an
	 * EventLocation carrying a location clears it, so later fixes leave the camera where the user
	 * put it.
	 */
	boolean isFirstLoc = true;
	/**
	 * 地图相关
	 */
	public LocationClient locationClient = null;
	private PoiSearch mPoiSearch = null;
	/**
	 * Places currently shown as cards and as markers; the adapter and the scroll listeners index
	 * into it, so card n matches the marker labelled n+1.
	 */
	private List<PoiInfo> mPoiInfo = null;
	private MyRecyclerView mRecyclerView;
	private GeoCoder mSearch = null;
	private LinearLayoutManager layoutManager;
	/**
	 * Reference point for the home button and for card distances; seeded from the saved location
	 * in onCreateView, then set by each location fix and by each long press.
	 */
	private LatLng mMyLocation;
	private TextView shadowLayer;
	/**
	 * Zoom bounds read from the map once in onCreateView and checked only by the zoom buttons.
	 */
	private float maxZoomLevel;
	private float minZoomLevel;
	/**
	 * Zoom level the buttons step from, starting at the same 18 used for every centring; only the
	 * buttons change it, so a pinch zoom leaves it as it was.
	 */
	private float zoomSize = 18f;
	/**
	 * Pin icon for the long-pressed point in reverse geocode results; created with the fragment
	 * and recycled in onDestroy.
	 */
	BitmapDescriptor ic_party_dingzi = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_party_dingzi);;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so baiduMap is already set when the listeners are attached
		// here.
		super.onActivityCreated(savedInstanceState);
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		baiduMap.setOnMapLongClickListener(mapLongClickListener);

		// Paired with the unregister in onDestroy, so both onEvent methods receive events for the
		// fragment's whole life.
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View itemLayoutView = inflater.inflate(R.layout.fragment_map, null);

		// The list and both search objects exist before any search can be started, since the
		// result callbacks write into mPoiInfo and the adapters.
		mPoiInfo = new ArrayList<PoiInfo>();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mMapView = (MapView) itemLayoutView.findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		baiduMap = mMapView.getMap();
		maxZoomLevel = baiduMap.getMaxZoomLevel();
		minZoomLevel = baiduMap.getMinZoomLevel();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Location saved by an earlier onReceiveLocation, if any, so the map opens on it at zoom
		// 18 before a new fix arrives.
		mMyLocation = OnePreference.getInstance(BaseApplication.context())
				.getLocation();
		if (mMyLocation != null) {
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLngZoom(mMyLocation, 18.0f);
			baiduMap.setMapStatus(msu);
		}
		itemLayoutView.findViewById(R.id.btn_home_location).setOnClickListener(
				this);
		itemLayoutView.findViewById(R.id.zoom_in).setOnClickListener(this);
		itemLayoutView.findViewById(R.id.zoom_out).setOnClickListener(this);
		shadowLayer = (TextView) itemLayoutView.findViewById(R.id.shadow_layer);
		mRecyclerView = (MyRecyclerView) itemLayoutView
				.findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(true);
		// The strip stays hidden until a keyword search or reverse geocode returns places.
		mRecyclerView.setVisibility(View.GONE);
		// Only creates and configures the location client; fixes begin when onResume calls
		// startLocation.
		location();
		return itemLayoutView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops locating, releases the POI search and map view and frees the pin icon; mMapView is
		// null afterwards, so no map call may follow.
		locationClient.stop();
		mPoiSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		ic_party_dingzi.recycle();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Locating pauses while the fragment is off screen and restarts with an immediate request
		// in onResume.
		stopLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		startLocation();
	}

	/**
	 * Centres the map at zoom 18 on a location sent with mFrom "loc"; mFrom must be non-null.
	 * Clearing isFirstLoc keeps the first device fix from pulling the camera away again.
	 */
	public void onEvent(EventLocation event) {
		String name = event.mFrom;
		if (name.equals("loc")) {
			if (event.location != null) {
				isFirstLoc = false;
				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLngZoom(event.location, 18.0f);
				baiduMap.animateMapStatus(msu);
			}
		}

	}

	public void onEvent(EventSearchInfoUpdate event) {
		// Only events tagged "loc" start a city keyword search for the first page with at most 10
		// places; results return through onGetPoiResult, so at most markers 1 to 10 appear.
		if (event.mFrom.equals("loc")) {
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(event.mCity)
					.keyword(event.mName).pageNum(0).pageCapacity(10));
			Helper.showToast("用户搜索后返回");
		}

	}

	private void location() {
		// Turns on the map's my-location layer, which onReceiveLocation feeds with each fix.
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(getActivity()
				.getApplicationContext());
		locationClient.registerLocationListener(bdLocationListener);
		setLocationOption();
	}

	private void setLocationOption() {
		// Asks for high-accuracy fixes using GPS, in bd09ll coordinates, with address and device
		// direction, every 5000 ms once the client is started.
		LocationClientOption localOption = new LocationClientOption();
		localOption.setOpenGps(true);
		localOption
				.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		localOption.setCoorType("bd09ll");
		localOption.setScanSpan(5000);
		localOption.setIsNeedAddress(true);
		localOption.setNeedDeviceDirect(true);
		locationClient.setLocOption(localOption);
	}

	/**
	 * Each fix updates the location dot, mMyLocation and the saved location; only while isFirstLoc
	 * is still true does it also animate the camera there at zoom 18.
	 */
	public BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Null fixes are ignored, and so is any fix arriving while the map is unset.
			if (location != null && baiduMap != null) {
				// Accuracy is the fix radius, while the direction is fixed at 100 instead of taken
				// from the fix.
				MyLocationData.Builder locaBuilder = new MyLocationData.Builder();
				MyLocationData locaBata = locaBuilder
						.accuracy(location.getRadius())
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locaBata);
				mMyLocation = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Saved so the next onCreateView can open the map on this point.
				OnePreference.getInstance(BaseApplication.context())
						.saveLocation(location.getLatitude(),
								location.getLongitude());
				if (isFirstLoc) {
					isFirstLoc = false;
					MapStatusUpdate msu = MapStatusUpdateFactory
							.newLatLngZoom(mMyLocation, 18.0f);
					baiduMap.animateMapStatus(msu);
				}
			}
		}

	};
	/**
	 * Set by each new card ViewHolder to its own view; onBindViewHolder attaches a click listener
	 * to whatever it holds at that moment.
	 */
	View myView;

	/**
	 * Starts the client only if it is stopped, then asks for a fix at once instead of waiting for
	 * the 5000 ms cycle; does nothing before location() has created the client.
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

	private void hideInfoWindow() {
		if (baiduMap != null) {
			baiduMap.hideInfoWindow();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Animates to mMyLocation, which after a long press is the pressed point until the next
		// fix replaces it.
		case R.id.btn_home_location: {
			if (mMyLocation != null) {
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
						mMyLocation, 18.0f);
				baiduMap.animateMapStatus(msu);
			}
			break;
		}
		case R.id.zoom_in: {

			// Checks the current level before stepping: with bounds 3 and 21, a zoomSize of 18
			// passes and becomes 19, and the map is zoomed to the new value.
			if (!(minZoomLevel > zoomSize) && !(zoomSize > maxZoomLevel)) {
				zoomSize += 1;
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomSize);
				baiduMap.setMapStatus(msu);
			}
			break;
		}
		case R.id.zoom_out: {

			// Steps first and undoes the step if it left the range: with a minimum of 3, a
			// zoomSize of 3 tries 2, fails the check and returns to 3 without touching the map.
			zoomSize -= 1;
			if (!(minZoomLevel > zoomSize) && !(zoomSize > maxZoomLevel)) {
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomSize);
				baiduMap.setMapStatus(msu);

			} else {
				// keep the level inside the allowed range
				zoomSize += 1;
			}
			break;
		}
		default:
			break;

		}

	}

	/**
	 * Both plain map taps and taps on the map's own POIs close any open info window.
	 */
	public BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latlng) {
			hideInfoWindow();
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			hideInfoWindow();
			return false;
		}
	};

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A null result or one with no matches is dropped silently, keeping the current cards and
		// markers.
		if (poiResult == null
				|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		// On success mPoiInfo becomes the search's list and a fresh adapter is built for it, which
		// also restarts the card entry animations.
		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			mPoiInfo.clear();
			mPoiInfo = poiResult.getAllPoi();
			myAdapter = new PioSearchAdapter(getActivity(), mPoiInfo);
			mRecyclerView.setAdapter(myAdapter);
			mRecyclerView.setVisibility(View.VISIBLE);
			((MapActivity) getActivity()).MarkName = mPoiInfo.get(0).name;
			((MapActivity) getActivity()).MarkAdress = mPoiInfo.get(0).address;
			((MapActivity) getActivity()).mSelectLocation = mPoiInfo.get(0).location;
			((MapActivity) getActivity()).mSelectLocation = mPoiInfo.get(0).location;
			// The host first gets the first place's name, address and location; scrolling the
			// strip to card n then centres the map on place n at zoom 18 and hands that place to
			// the host instead.
			mRecyclerView
					.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {

						@Override
						public void onChange(View view, int position) {
							MapStatusUpdate msu = MapStatusUpdateFactory
									.newLatLngZoom(
											mPoiInfo.get(position).location,
											18.0f);
							baiduMap.animateMapStatus(msu);
							((MapActivity) getActivity()).MarkAdress = mPoiInfo
									.get(position).address;
							((MapActivity) getActivity()).MarkName = mPoiInfo
									.get(position).name;
							((MapActivity) getActivity()).mSelectLocation = mPoiInfo
									.get(position).location;

						}
					});
			shadowLayer.setVisibility(View.GONE);
			// Removing every overlay first means markers from an earlier result never remain
			// beside the new ones.
			baiduMap.clear();

			// Markers are numbered from 1 in list order, the first blue and the rest red: three
			// places give a blue 1 and red 2 and 3, matching cards 0 to 2.
			for (int i = 0; i < mPoiInfo.size(); i++) {
				Bitmap mark;
				if (i == 0) {
					mark = BitmapUtils.drawTextToBitmap(getActivity(),
							R.drawable.ic_dingwei_blue, (i + 1) + "");

				} else {
					mark = BitmapUtils.drawTextToBitmap(getActivity(),
							R.drawable.ic_dingwei_red, (i + 1) + "");
				}
				OverlayOptions ool = new MarkerOptions()
						.position(mPoiInfo.get(i).location)
						.icon(BitmapDescriptorFactory.fromBitmap(mark))
						.zIndex(18);
				baiduMap.addOverlay(ool);
			}

		} else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// Builds a toast naming each suggested city followed by a comma, so cities A and B
			// give 在A,B,找到结果.
			String strInfo = "在";
			for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Helper.showToast(strInfo);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed result, or one without places nearby, shows a toast and leaves the
		// list and map unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getPoiList() == null || result.getPoiList().isEmpty()) {
			Helper.showToast("抱歉，未能找到结果");
		} else {
			// The existing list object is emptied and refilled with the nearby places, and the
			// host fields and scroll behaviour are set up as in the keyword path.
			mPoiInfo.clear();
			mPoiInfo.addAll(result.getPoiList());
			myAdapter = new PioSearchAdapter(getActivity(), mPoiInfo);
			mRecyclerView.setAdapter(myAdapter);
			mRecyclerView.setVisibility(View.VISIBLE);
			((MapActivity) getActivity()).MarkName = mPoiInfo.get(0).name;
			((MapActivity) getActivity()).MarkAdress = mPoiInfo.get(0).address;
			((MapActivity) getActivity()).mSelectLocation = mPoiInfo.get(0).location;

			mRecyclerView
					.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {

						@Override
						public void onChange(View view, int position) {
							MapStatusUpdate msu = MapStatusUpdateFactory
									.newLatLngZoom(
											mPoiInfo.get(position).location,
											18.0f);
							baiduMap.animateMapStatus(msu);
							((MapActivity) getActivity()).MarkAdress = mPoiInfo
									.get(position).address;
							((MapActivity) getActivity()).MarkName = mPoiInfo
									.get(position).name;
							((MapActivity) getActivity()).mSelectLocation = mPoiInfo
									.get(position).location;
						}
					});
			shadowLayer.setVisibility(View.GONE);
			// After clearing, a pin marks the pressed point itself, then the nearby places get
			// numbered markers in the same blue-first scheme.
			baiduMap.clear();
			OverlayOptions ool = new MarkerOptions()
					.position(result.getLocation()).icon(ic_party_dingzi)
					.zIndex(18);
			baiduMap.addOverlay(ool);
			for (int i = 0; i < mPoiInfo.size(); i++) {
				Bitmap mark;
				if (i == 0) {
					mark = BitmapUtils.drawTextToBitmap(getActivity(),
							R.drawable.ic_dingwei_blue, (i + 1) + "");

				} else {
					mark = BitmapUtils.drawTextToBitmap(getActivity(),
							R.drawable.ic_dingwei_red, (i + 1) + "");
				}
				OverlayOptions oo2 = new MarkerOptions()
						.position(mPoiInfo.get(i).location)
						.icon(BitmapDescriptorFactory.fromBitmap(mark))
						.zIndex(18);
				baiduMap.addOverlay(oo2);
			}
		}

	}

	/**
	 * Card adapter over a place list; each card shows name, address and straight-line distance
	 * from mMyLocation, and new cards scale in as they first appear.
	 */
	public class PioSearchAdapter extends
			RecyclerView.Adapter<PioSearchAdapter.ViewHolder> {
		List<PoiInfo> itemsData;
		private Context context;
		private int lastPosition = -1;

		public PioSearchAdapter(Context context, List<PoiInfo> itemsData) {
			this.itemsData = itemsData;
			this.context = context;

		}

		// Create new views (invoked by the layout manager)
		@Override
		public PioSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_recycler_view_map_info, null);
			ViewHolder viewHolder = new ViewHolder(itemLayoutView);
			return viewHolder;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(PioSearchAdapter.ViewHolder holder,
				final int position) {
			// 设置动画
			setAnimation(holder.itemView, position);
			holder.item_name.setText(itemsData.get(position).name);
			// DistanceUtil gives the distance in metres as a double, shown unformatted; after a
			// long press it is measured from the pressed point.
			holder.tv_dis
					.setText(""
							+ DistanceUtil.getDistance(
									itemsData.get(position).location,
									mMyLocation));
			holder.item_adress.setText(itemsData.get(position).address);
			// Attaches an empty listener to myView, the view of the holder created most recently.
			myView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		@Override
		public int getItemCount() {
			return itemsData.size();
		}

		// Provide a reference to the views for each data item
		// Complex data items may need more than one view per item, and
		// you provide access to all the views for a data item in a view holder
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView item_name;
			public TextView tv_dis;
			public TextView item_adress;

			public ViewHolder(View itemLayoutView) {
				super(itemLayoutView);
				myView = itemLayoutView;
				item_name = (TextView) itemLayoutView
						.findViewById(R.id.item_name);
				tv_dis = (TextView) itemLayoutView.findViewById(R.id.tv_dis);
				item_adress = (TextView) itemLayoutView
						.findViewById(R.id.item_adress);
			}
		}

		/**
		 * Here is the key method to apply the animation
		 */
		private void setAnimation(View viewToAnimate, int position) {
			// If the bound view wasn't previously displayed on screen, it's
			// animated
			if (position > lastPosition) {
				// lastPosition starts at -1, so a card animates only when its position is past
				// every one bound before: binding 0, 1, 2 animates all three, and rebinding 1
				// afterwards does not.
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.scale);
				viewToAnimate.startAnimation(animation);
				lastPosition = position;
			}
		}
	}

	/**
	 * Replaced by each new result, so the strip always reads the list the markers were drawn from.
	 */
	private PioSearchAdapter myAdapter;

	public BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {

		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {

			// Only logs the zoom reached when a gesture or animation ends; zoomSize is not updated
			// from here.
			Logger.d("map~", "" + mapStatus.zoom);
		}
	};
	public BaiduMap.OnMapLongClickListener mapLongClickListener = new BaiduMap.OnMapLongClickListener() {
		@Override
		public void onMapLongClick(LatLng arg0) {
			// Asks for the places around the pressed point, answered in onGetReverseGeoCodeResult,
			// and makes that point the reference for distances and the home button until the next
			// location fix.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(arg0));
			mMyLocation = new LatLng(arg0.latitude, arg0.longitude);
		}
	};

}
