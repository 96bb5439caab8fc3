/*
 * Shows a Baidu map centred on a hospital whose coordinates arrive as intent extras, tracks the
 * user's position, and draws either a route from the user to the hospital or places of a chosen
 * kind near it. onCreate must run its steps in order: the geocoder must exist before init asks for
 * the hospital's city, and the map must be taken from the view before the location layer and
 * hospital marker are set up. Location fixes fill myside and myCity, and the reverse geocode fills
 * hospitalCity. The click handlers read these fields, which are filled asynchronously, and show a
 * toast while the data they need is missing. Search results come back through the listener fields,
 * which draw overlays and set the marker click handler.
 */
package com.jallara.activities.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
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
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.map.overlayutil.DrivingRouteOverlay;
import com.jallara.activities.map.overlayutil.OverlayManager;
import com.jallara.activities.map.overlayutil.PoiOverlay;
import com.jallara.activities.map.overlayutil.TransitRouteOverlay;
import com.jallara.activities.map.overlayutil.WalkingRouteOverlayManager;

public class MapActivity extends BaseActivity implements BDLocationListener {
	/**
	 * Null-checked in onPause, onDestroy and onReceiveLocation; it is assigned in init, before the
	 * map is taken from it.
	 */
	private MapView mapView = null;
	private BitmapDescriptor melocationbitmap = null;
	private LocationClient locationClient;
	private BaiduMap mbaiduMap;

	/**
	 * Set to NORMAL in onCreate and passed into the location layer configuration on every fix.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * Holds the first line of the most recent successful walking, transit or driving result.
	 */
	RouteLine routeLine = null;
	OverlayManager overlay = null;

	RoutePlanSearch search = null;
	PoiSearch poiSearch = null;
	GeoCoder geoSearch = null;

	/**
	 * Page number for every nearby search; nothing in this class changes it from 0, so each search
	 * asks for the first page of results.
	 */
	int index = 0;

	/**
	 * Filled from the intent extras through setMyHospital; it is the end of every route, the
	 * centre of every nearby search and the position of the hospital marker.
	 */
	LatLng MYHOSPITAL;
	/**
	 * myCity comes from each location fix and hospitalCity from the reverse geocode; walking and
	 * transit compare them with equals, so both must hold the same city text.
	 */
	String myCity;
	String hospitalCity;
	
	/**
	 * Stay 0.0 when the intent lacks the extras, which would put the hospital at latitude 0,
	 * longitude 0.
	 */
	double hospitalLatitude = 0.0d;
	double hospitalLongitude = 0.0d;

	/**
	 * Null until the first location fix; route planning and nearby searches refuse to run while it
	 * is null.
	 */
	private LatLng myside;

	private LinearLayout layoutselectpoi;
	private RelativeLayout layoutrounte;
	private RelativeLayout layoutpoi;

	private TextView tvroute;
	private TextView tvpoi;

	private LinearLayout layoutrouteway;

	private RelativeLayout layoutwalking;
	private RelativeLayout layoutbus;
	private RelativeLayout layoutdriver;
	private TextView tvwalking;
	private TextView tvbus;
	private TextView tvdriver;

	private RelativeLayout layoutschool;
	private RelativeLayout layoutresturant;
	private RelativeLayout layoutktv;
	private RelativeLayout layoutatm;
	private TextView tvschool;
	private TextView tvresturant;
	private TextView tvktv;
	private TextView tvatm;

	boolean routeClick = false;
	/**
	 * The mode or place button currently chosen, so a repeated tap on it does nothing;
	 * clickRouteOrPoi sets both back to null.
	 */
	View tempRouteView = null;
	View tempPoiView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap_layout);
		// The dialog is dismissed by the first onReceiveLocation callback.
		showDiaLog("正在获取位置信息");
		setTitle("院外导航");
		geoSearch = GeoCoder.newInstance();
		geoSearch.setOnGetGeoCodeResultListener(myGeoCoderListener);
		// init reads views and extras and starts the reverse geocode, so geoSearch must already
		// exist.
		init();
		// Must follow init, because mapView is only found there.
		mbaiduMap = mapView.getMap();
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 定位初始化
		startLocation();
		locationHospital();
		// 初始化搜索模块，注册事件监听
		search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(MyRoutePlanResultListener);
		// POI检索
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(Mypoisearchresultlistener);
	}

	private void init() {
		layoutrounte = (RelativeLayout) findViewById(R.id.layout_route);
		layoutpoi = (RelativeLayout) findViewById(R.id.layout_poi);
		tvpoi = (TextView) findViewById(R.id.tv_poi);
		tvroute = (TextView) findViewById(R.id.tv_route);
		tvwalking = (TextView) findViewById(R.id.tv_walking);
		tvbus = (TextView) findViewById(R.id.tv_bus);
		tvdriver = (TextView) findViewById(R.id.tv_driver);

		mapView = (MapView) findViewById(R.id.mapView);

		layoutwalking = (RelativeLayout) findViewById(R.id.layout_walking);
		layoutbus = (RelativeLayout) findViewById(R.id.layout_bus);
		layoutdriver = (RelativeLayout) findViewById(R.id.layout_driver);

		layoutselectpoi = (LinearLayout) findViewById(R.id.layout_selectPoi);
		layoutrouteway = (LinearLayout) findViewById(R.id.layout_RouteWay);

		layoutschool = (RelativeLayout) findViewById(R.id.layout_school);
		layoutresturant = (RelativeLayout) findViewById(R.id.layout_resturant);
		layoutatm = (RelativeLayout) findViewById(R.id.layout_atm);
		layoutktv = (RelativeLayout) findViewById(R.id.layout_ktv);
		tvschool = (TextView) findViewById(R.id.tv_school);
		tvresturant = (TextView) findViewById(R.id.tv_resturant);
		tvktv = (TextView) findViewById(R.id.tv_ktv);
		tvatm = (TextView) findViewById(R.id.tv_atm);
		
		// The default 0d means missing extras give the hospital (0, 0), and the reverse geocode
		// then runs on that point.
		Intent intent = getIntent();
		hospitalLatitude = intent.getDoubleExtra("hospitalLatitude", 0d);
		hospitalLongitude = intent.getDoubleExtra("hospitalLongitude", 0d);
		MYHOSPITAL = setMyHospital(hospitalLatitude, hospitalLongitude);
		// 坐标反换，获取医院所在城市
		geoSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(MYHOSPITAL));
	}

	private void startLocation() {
		// Creates the client and its options; it must run before a listener is registered or the
		// client is started.
		initLocation();
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	/**
	 * Adds the hospital marker and animates the map to it at zoom 15; callers run it again after
	 * mbaiduMap.clear, which removes the marker too.
	 */
	private void locationHospital() {
		// 构建Marker图标
		MarkerOptions hospitalMaker = new MarkerOptions().position(MYHOSPITAL)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_geo));
		mbaiduMap.addOverlay(hospitalMaker);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(MYHOSPITAL,
				15.0f);
		mbaiduMap.animateMapStatus(u);
	}

	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		// 开启地图的定位图层
		mbaiduMap.setMyLocationEnabled(true);
		LocationClientOption option = new LocationClientOption();
		// 1000 ms between fixes, so onReceiveLocation refreshes myside and myCity about once a
		// second while the screen is active.
		option.setScanSpan(1000);
		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationClient.setLocOption(option);
	}

	/**
	 * 点击切换路线指南和poi导航
	 * 
	 * @param v
	 */
	public void clickRouteOrPoi(View v) {
		// Removes any drawn route or places before the tabs switch; both groups of buttons go back
		// to their default colours.
		mbaiduMap.clear();
		clickRouteUiDefault();
		clickPoiUiDefault();
		// Nothing is selected any more, so the next tap on any mode or place plans anew.
		tempRouteView = null;
		tempPoiView = null;
		locationHospital();
		// The view is compared by reference, so only the two tab layouts switch the tabs; any
		// other view just gets the reset above.
		if (v == layoutrounte) {
			layoutrounte.setBackgroundColor(getResources().getColor(
					R.color.blue));
			tvroute.setTextColor(getResources().getColor(R.color.white));
			layoutpoi.setBackgroundColor(getResources()
					.getColor(R.color.white));
			tvpoi.setTextColor(getResources().getColor(R.color.blue));

			layoutrouteway.setVisibility(View.VISIBLE);
			layoutselectpoi.setVisibility(View.GONE);
		}
		if (v == layoutpoi) {
			layoutrounte.setBackgroundColor(getResources().getColor(
					R.color.white));
			tvroute.setTextColor(getResources().getColor(R.color.blue));
			layoutpoi.setBackgroundColor(getResources().getColor(R.color.blue));
			tvpoi.setTextColor(getResources().getColor(R.color.white));

			layoutrouteway.setVisibility(View.GONE);
			layoutselectpoi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击路线，路线规划
	 * 
	 * @param v
	 */
	public void clickPlanRoute(View v) {
		// Only a tap on a mode other than the current one plans a route; repeating the same mode
		// keeps the drawn route.
		if (tempRouteView == null || tempRouteView != v) {
			// 将原来点击的颜色重置
			clickRouteUiDefault();
			// The old route is cleared before the request, and the new one is drawn when its
			// callback arrives.
			mbaiduMap.clear();
			locationHospital();
			// Without a location fix there is no start; the mode stays unselected for a retry.
			if (myside == null) {
				showToast("抱歉，未找到结果");
				return;
			}
			// The hospital is the end and the user's latest fix is the start.
			PlanNode ednode = PlanNode.withLocation(MYHOSPITAL);
			PlanNode stNode = PlanNode.withLocation(myside);
			// Set before the city checks, so a walking or bus tap stopped by those checks still
			// counts as selected, and tapping it again does nothing until another mode is chosen.
			tempRouteView = v;
			// 步行
			if (v == layoutwalking) {
				layoutwalking.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvwalking.setTextColor(getResources().getColor(R.color.white));
				// hospitalCity is filled only by the reverse geocode callback, and myCity only by
				// a location fix. Both arrive asynchronously after onCreate; an unknown hospital
				// city counts as another city.
				if (hospitalCity == null || !hospitalCity.equals(myCity)) {
					showToast("您的位置和医院不在同一个城市，不建议步行");
					return;
				}
				search.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
						.to(ednode));
			}
			// Driving has no city check, so it is the one mode that plans across cities.
			if (v == layoutdriver) {
				layoutdriver.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvdriver.setTextColor(getResources().getColor(R.color.white));
				search.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
						.to(ednode));
			}
			if (v == layoutbus) {
				layoutbus.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvbus.setTextColor(getResources().getColor(R.color.white));
				// Transit search needs a city; for example myCity set but hospitalCity still null
				// gives the toast and no search, otherwise the hospital's city is passed.
				if (hospitalCity == null || !hospitalCity.equals(myCity)) {
					showToast("您的位置和医院不在同一个城市");
				} else {
					search.transitSearch(new TransitRoutePlanOption()
							.from(stNode).city(hospitalCity).to(ednode));
				}
			}
		}
	}

	/**
	 * 点击POI，poi导航
	 * 
	 * @param v
	 */
	public void clickSelectPoi(View v) {
		// A repeat tap on the place kind already chosen does nothing; unlike route planning, the
		// map is not cleared here, so the old places stay until a new result arrives.
		if (tempPoiView == null || tempPoiView != v) {
			// 将原来的颜色重置
			clickPoiUiDefault();
			// Adds another hospital marker over the one already drawn; the result callback clears
			// the map and draws it once more.
			locationHospital();
			tempPoiView = v;
			// 学校
			if (v == layoutschool) {
				layoutschool.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvschool.setTextColor(getResources().getColor(R.color.white));
				// The search is centred on the hospital, not on the user, but still waits for a
				// first location fix.
				if (myside != null) {
					// Searches within 2000 metres of the hospital for the keyword and asks for
					// page index, which is 0.
					poiSearch.searchNearby(new PoiNearbySearchOption()
							.location(MYHOSPITAL).keyword("学校").radius(2000)
							.pageNum(index));
				} else {
					showToast("抱歉，未找到结果");
				}
			}
			// 餐馆
			if (v == layoutresturant) {
				layoutresturant.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvresturant
						.setTextColor(getResources().getColor(R.color.white));
				if (myside != null) {
					poiSearch.searchNearby(new PoiNearbySearchOption()
							.location(MYHOSPITAL).keyword("餐馆").radius(2000)
							.pageNum(index));
				} else {
					Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// KTV
			if (v == layoutktv) {
				layoutktv.setBackgroundColor(getResources()
						.getColor(R.color.blue));
				tvktv.setTextColor(getResources().getColor(R.color.white));
				if (myside != null) {
					poiSearch.searchNearby(new PoiNearbySearchOption()
							.location(MYHOSPITAL).keyword("KTV").radius(2000)
							.pageNum(index));
				} else {
					Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (v == layoutatm) {
				layoutatm.setBackgroundColor(getResources()
						.getColor(R.color.blue));
				tvatm.setTextColor(getResources().getColor(R.color.white));
				if (myside != null) {
					poiSearch.searchNearby(new PoiNearbySearchOption()
							.location(MYHOSPITAL).keyword("ATM").radius(2000)
							.pageNum(index));
				} else {
					Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * 将UI还原默认
	 */
	private void clickRouteUiDefault() {
		// Resets all three mode buttons to white with blue text, the look of an unselected button.
		layoutwalking.setBackgroundColor(getResources().getColor(R.color.white));
		tvwalking.setTextColor(getResources().getColor(R.color.blue));

		layoutbus.setBackgroundColor(getResources().getColor(R.color.white));
		tvbus.setTextColor(getResources().getColor(R.color.blue));

		layoutdriver.setBackgroundColor(getResources().getColor(R.color.white));
		tvdriver.setTextColor(getResources().getColor(R.color.blue));

	}

	private void clickPoiUiDefault() {
		// Resets the four place buttons to white with blue text before one of them is highlighted.
		layoutschool.setBackgroundColor(getResources().getColor(R.color.white));
		tvschool.setTextColor(getResources().getColor(R.color.blue));

		layoutresturant.setBackgroundColor(getResources().getColor(
				R.color.white));
		tvresturant.setTextColor(getResources().getColor(R.color.blue));

		layoutktv.setBackgroundColor(getResources().getColor(R.color.white));
		tvktv.setTextColor(getResources().getColor(R.color.blue));
		
		layoutatm.setBackgroundColor(getResources().getColor(R.color.white));
		tvatm.setTextColor(getResources().getColor(R.color.blue));
	}

	/**
	 * 设置目的地
	 * 
	 * @param Latitude
	 *            纬度
	 * @param Longitude
	 *            经度
	 * @return 目的地坐标
	 */
	public LatLng setMyHospital(double Latitude, double Longitude) {
		// Writes the field as well as returning it, so init's assignment stores the same LatLng
		// twice.
		MYHOSPITAL = new LatLng(Latitude, Longitude);
		return MYHOSPITAL;
	}

	// 定义驾车路线起终点图标
	static class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// These overrides supply the icons drawn at the start and the end of a driving route.
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	// 定义公交路线图标
	static class MyTransitRouteOverlay extends TransitRouteOverlay {
		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// These overrides supply the start and end icons for a transit route.
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	// 方案选择监听
	private OnGetRoutePlanResultListener MyRoutePlanResultListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// An error gives a toast and a success draws the route; the two checks are opposite,
			// so exactly one runs.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first returned route line is kept and drawn.
				routeLine = result.getRouteLines().get(0);
				WalkingRouteOverlayManager overlay = new WalkingRouteOverlayManager(
						mbaiduMap);
				// Replaces any earlier marker click handler, so taps on markers go to this route
				// overlay.
				mbaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				// As with walking, only the first transit line is drawn, zoomed to fit its span.
				routeLine = result.getRouteLines().get(0);
				// 创建公交路线规划线路览图层
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(
						mbaiduMap);
				mbaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The first driving line is drawn with the custom start and end icons.
				routeLine = result.getRouteLines().get(0);
				// 创建驾车路线规划线路览图层
				DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
						mbaiduMap);
				mbaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	};

	// POI搜索接口返回
	private OnGetPoiSearchResultListener Mypoisearchresultlistener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// A null result or RESULT_NOT_FOUND gives a toast; any other error besides NO_ERROR
			// falls through both checks and leaves the map as it was.
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(MapActivity.this, "未找到结果", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Removes earlier markers and routes before the POI overlay is drawn, and redraws
				// the hospital marker.
				mbaiduMap.clear();
				locationHospital();
				PoiOverlay overlay = new MyPoiOverlay(mbaiduMap);
				// Marker taps now reach MyPoiOverlay.onPoiClick, which starts the detail search.
				mbaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result);
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		// 获取POI详情搜索结果
		@Override
		public void onGetPoiDetailResult(PoiDetailResult DetailResult) {
			// A detail result is shown only as a toast with the place's name and address, and the
			// map is not changed.
			if (DetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MapActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MapActivity.this,
						DetailResult.getName() + ": "
								+ DetailResult.getAddress(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private class MyPoiOverlay extends PoiOverlay {
		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			// index is the tapped place's position in the result list; its uid is used to ask for
			// details, which arrive in onGetPoiDetailResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			poiSearch.searchPoiDetail(new PoiDetailSearchOption()
					.poiUid(poi.uid));
			return true;
		}
	}

	OnGetGeoCoderResultListener myGeoCoderListener = new OnGetGeoCoderResultListener() {

		// No forward geocode is requested in this class, so this stays empty.
		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On failure hospitalCity stays null, which keeps walking and transit blocked with
			// their city toasts.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MapActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
			} else {
				// Only the city is kept from the address detail.
				hospitalCity = result.getAddressDetail().city;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the fixes and releases the searches made in onCreate.
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
		search.destroy();
		poiSearch.destroy();
		geoSearch.destroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void getResult(int id, String data) {
	}

	@Override
	protected void handlerMsg(Message msg) {
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The dialog is dismissed on every callback, including one with a null location.
		dismissDialog();
		if (location == null || mapView == null) {
			return;
		} else {
			// Overwritten on each fix, so a route always starts from the newest position.
			myside = new LatLng(location.getLatitude(), location.getLongitude());
			myCity = location.getCity();
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// The configuration is set again on every fix with the mode chosen in onCreate.
			mbaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, false, null));
			mbaiduMap.setMyLocationData(locData);
		}
	}
}
