/*
 * Shows a map centred on one property whose coordinates, title and address arrive as string intent
 * extras ("lat", "lng", "ktitle", "address"). The property is drawn as a marker; tapping it opens
 * an info window whose button starts Baidu Map navigation, or opens a web page if the app cannot
 * be started. A row of seven category buttons swaps each button between a normal and a highlighted
 * look, and one of them also runs a nearby POI search whose numbered markers replace the map's
 * contents. A location client and an orientation listener feed the my-location layer between
 * onStart and onStop, and the options menu switches map type, traffic, centring and location mode.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dorbenex.haofanghui.util.MyOrientationListener;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘定位
 */
public class LPDingWei extends Activity {
	/**
	 * Map widget whose lifecycle calls (onResume, onPause, onDestroy) are forwarded from this
	 * activity's own callbacks further down.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	public ImageView iv_zoomin, iv_zoomout;
	public RelativeLayout rl_gj, rl_dt, rl_xx, rl_lp, rl_yh, rl_gw, rl_yy, rl_back;
	public ImageView iv_gj, iv_dt, iv_xx, iv_lp, iv_yh, iv_gw, iv_yy, iv_gj_red, iv_dt_red, iv_xx_red, iv_lp_red, iv_yh_red,
	        iv_gw_red, iv_yy_red;
	public TextView tv_gj, tv_dt, tv_xx, tv_lp, tv_yh, tv_gw, tv_yy, tv_gj_red, tv_dt_red, tv_xx_red, tv_lp_red, tv_yh_red,
	        tv_gw_red, tv_yy_red;
	// 定位相关
	private LocationClient mLocationClient;
	/**
	 * Receives fixes from mLocationClient, about once per second once started in onStart.
	 */
	private MyLocationListener myLocationListener;
	/**
	 * Cleared by the first location callback, so the camera animates to the property only once per
	 * activity instance.
	 */
	private boolean isFirstIn = true;

	/**
	 * Last fix from the location client, read by centerToMyLocation; both stay 0.0 until the first
	 * callback, so centring before then targets latitude 0, longitude 0.
	 */
	private double mLatitude;
	private double mLongtitude;

	// 自定义定位图标
	private BitmapDescriptor mIconLocation;
	private MyOrientationListener myOrientationListener;
	/**
	 * Latest heading from the orientation sensor, copied into the direction of each location
	 * update.
	 */
	private float mCurrentX;

	/**
	 * Read only when a location callback builds its MyLocationConfiguration, so a mode picked from
	 * the menu shows up on the next fix, not at once.
	 */
	private LocationMode mLocationMode;

	// 覆盖物相关
	private BitmapDescriptor mMarker;

	/**
	 * Created in initView; initListener attaches the result listener, and onDestroy destroys it.
	 */
	public PoiSearch poiSearch;
	public PoiNearbySearchOption nearbySearchOption;
	private Context context;
	/**
	 * Info-window view, inflated again on every property-marker tap and replacing the previous
	 * one.
	 */
	private View convertView;
	/**
	 * Page count reported by the last successful nearby search.
	 */
	public int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		// The layout contains the MapView, so it is inflated only after the SDK has been
		// initialized on the line above.
		setContentView(R.layout.act_lpding_wei);

		context = this;
		// initView must run first: initListener uses the views it finds and the PoiSearch it
		// creates, and addOverlays relies on mBaiduMap being set.
		initView();
		// 设置事件监听
		initListener();
		// 初始化定位
		initLocation();
		// 初始化本地图标
		initMarker();

		// 添加覆盖物
		addOverlays();
	}

	/**
	 * Loads the property marker icon once; addOverlays reads mMarker, so this call has to come
	 * before it in onCreate.
	 */
	private void initMarker() {
		mMarker = BitmapDescriptorFactory.fromResource(R.drawable.mark);
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// Starts in normal mode; the menu can later switch it to following or compass.
		mLocationMode = LocationMode.NORMAL;
		// 定位初始化
		mLocationClient = new LocationClient(this);
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		// Requests Baidu's own latitude/longitude system so fixes line up with the map without
		// conversion.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// Interval in milliseconds between location requests; 1000 gives roughly one callback per
		// second while the client runs.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Finds every view, hides the map's built-in zoom controls in favour of two custom buttons,
	 * sets the starting zoom, and creates the orientation listener and the POI search object.
	 */
	private void initView() {
		rl_gj = (RelativeLayout) findViewById(R.id.rl_gj);
		rl_dt = (RelativeLayout) findViewById(R.id.rl_dt);
		rl_xx = (RelativeLayout) findViewById(R.id.rl_xx);
		rl_lp = (RelativeLayout) findViewById(R.id.rl_lp);
		rl_yh = (RelativeLayout) findViewById(R.id.rl_yh);
		rl_gw = (RelativeLayout) findViewById(R.id.rl_gw);
		rl_yy = (RelativeLayout) findViewById(R.id.rl_yy);

		iv_gj = (ImageView) findViewById(R.id.iv_gj);
		iv_gj_red = (ImageView) findViewById(R.id.iv_gj_red);
		tv_gj = (TextView) findViewById(R.id.tv_gj);
		tv_gj_red = (TextView) findViewById(R.id.tv_gj_red);

		iv_dt = (ImageView) findViewById(R.id.iv_dt);
		iv_dt_red = (ImageView) findViewById(R.id.iv_dt_red);
		tv_dt = (TextView) findViewById(R.id.tv_dt);
		tv_dt_red = (TextView) findViewById(R.id.tv_dt_red);

		iv_xx = (ImageView) findViewById(R.id.iv_xx);
		iv_xx_red = (ImageView) findViewById(R.id.iv_xx_red);
		tv_xx = (TextView) findViewById(R.id.tv_xx);
		tv_xx_red = (TextView) findViewById(R.id.tv_xx_red);

		iv_lp = (ImageView) findViewById(R.id.iv_lp);
		iv_lp_red = (ImageView) findViewById(R.id.iv_lp_red);
		tv_lp = (TextView) findViewById(R.id.tv_lp);
		tv_lp_red = (TextView) findViewById(R.id.tv_lp_red);

		iv_yh = (ImageView) findViewById(R.id.iv_yh);
		iv_yh_red = (ImageView) findViewById(R.id.iv_yh_red);
		tv_yh = (TextView) findViewById(R.id.tv_yh);
		tv_yh_red = (TextView) findViewById(R.id.tv_yh_red);

		iv_gw = (ImageView) findViewById(R.id.iv_gw);
		iv_gw_red = (ImageView) findViewById(R.id.iv_gw_red);
		tv_gw = (TextView) findViewById(R.id.tv_gw);
		tv_gw_red = (TextView) findViewById(R.id.tv_gw_red);

		iv_yy = (ImageView) findViewById(R.id.iv_yy);
		iv_yy_red = (ImageView) findViewById(R.id.iv_yy_red);
		tv_yy = (TextView) findViewById(R.id.tv_yy);
		tv_yy_red = (TextView) findViewById(R.id.tv_yy_red);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Searches the MapView's direct children for its ZoomControls so that view can be hidden.
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		// 放大
		iv_zoomin = (ImageView) findViewById(R.id.iv_zoomin);
		// 缩小
		iv_zoomout = (ImageView) findViewById(R.id.iv_zoomout);
		iv_zoomin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is against the zoom before zooming, so at 18.0 one more step is still
				// allowed (e.g. 18 goes to 19); the button is disabled only on a tap made above
				// 18.
				if (mBaiduMap.getMapStatus().zoom <= 18.0f) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
					iv_zoomout.setEnabled(true);
				} else {
					Toast.makeText(LPDingWei.this, "已经放至最大！", Toast.LENGTH_SHORT).show();
					iv_zoomin.setEnabled(false);
				}
			}
		});
		iv_zoomout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the zoom-in rule: zooming out is allowed while the level is above 4, and
				// a tap at 4 or below disables the button and shows a toast.
				if (mBaiduMap.getMapStatus().zoom > 4.0f) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
					iv_zoomin.setEnabled(true);
				} else {
					iv_zoomout.setEnabled(false);
					Toast.makeText(LPDingWei.this, "已经缩至最小！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Starting zoom level 15; addOverlays later moves the centre but keeps this level.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);

		mBaiduMap.setMapStatus(msu);

		// Stores only the latest heading; the value is applied when the next location fix arrives,
		// not when it changes.
		myOrientationListener = new MyOrientationListener(context);
		myOrientationListener.setOnOrientationListener(new MyOrientationListener.onOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				mCurrentX = x;
			}
		});
		poiSearch = PoiSearch.newInstance();
	}

	/**
	 * All seven category buttons and the back button share one click handler, which tells them
	 * apart by comparing view identity.
	 */
	private void initListener() {
		rl_back.setOnClickListener(onclick);
		rl_gj.setOnClickListener(onclick);
		rl_dt.setOnClickListener(onclick);
		rl_xx.setOnClickListener(onclick);
		rl_lp.setOnClickListener(onclick);
		rl_yh.setOnClickListener(onclick);
		rl_gw.setOnClickListener(onclick);
		rl_yy.setOnClickListener(onclick);
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
	}

	/**
	 * Each category has a normal icon/label pair and a red pair. A tap hides the tapped category's
	 * normal pair, shows its red pair, and sets every other category back to normal, so at most
	 * one looks selected.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does not return, so the checks below still run, but none of them match the back
			// button.
			if (v == rl_back) {
				finish();
			}
			if (v == rl_gj) {
				iv_gj.setVisibility(View.GONE);
				tv_gj.setVisibility(View.GONE);

				iv_dt.setVisibility(View.VISIBLE);
				tv_dt.setVisibility(View.VISIBLE);
				iv_xx.setVisibility(View.VISIBLE);
				tv_xx.setVisibility(View.VISIBLE);
				iv_lp.setVisibility(View.VISIBLE);
				tv_lp.setVisibility(View.VISIBLE);
				iv_yh.setVisibility(View.VISIBLE);
				tv_yh.setVisibility(View.VISIBLE);
				iv_gw.setVisibility(View.VISIBLE);
				tv_gw.setVisibility(View.VISIBLE);
				iv_yy.setVisibility(View.VISIBLE);
				tv_yy.setVisibility(View.VISIBLE);

				tv_yy_red.setVisibility(View.GONE);
				iv_yy_red.setVisibility(View.GONE);
				tv_gw_red.setVisibility(View.GONE);
				iv_gw_red.setVisibility(View.GONE);
				tv_yh_red.setVisibility(View.GONE);
				iv_yh_red.setVisibility(View.GONE);
				tv_lp_red.setVisibility(View.GONE);
				iv_lp_red.setVisibility(View.GONE);
				tv_xx_red.setVisibility(View.GONE);
				iv_xx_red.setVisibility(View.GONE);
				tv_dt_red.setVisibility(View.GONE);
				iv_dt_red.setVisibility(View.GONE);
				iv_gj_red.setVisibility(View.VISIBLE);
				tv_gj_red.setVisibility(View.VISIBLE);

				// Searches a fixed keyword within 10000 metres of the property, asking for page 0
				// with up to 50 results; the answer arrives asynchronously in
				// poiSearchListener.onGetPoiResult. The extras must be decimal strings, or
				// Double.valueOf throws.
				nearbySearchOption = new PoiNearbySearchOption();
				nearbySearchOption.location(
				        new LatLng(Double.valueOf(getIntent().getStringExtra("lat")),
				                Double.valueOf(getIntent().getStringExtra("lng"))))
				        .keyword("kfc").radius(10000).pageCapacity(50).pageNum(0);
				poiSearch.searchNearby(nearbySearchOption);

			}
			// This branch and the ones after it only change visibility; they start no search.
			if (v == rl_dt) {

				iv_gj.setVisibility(View.VISIBLE);
				tv_gj.setVisibility(View.VISIBLE);
				iv_xx.setVisibility(View.VISIBLE);
				tv_xx.setVisibility(View.VISIBLE);
				iv_lp.setVisibility(View.VISIBLE);
				tv_lp.setVisibility(View.VISIBLE);
				iv_yh.setVisibility(View.VISIBLE);
				tv_yh.setVisibility(View.VISIBLE);
				iv_gw.setVisibility(View.VISIBLE);
				tv_gw.setVisibility(View.VISIBLE);
				iv_yy.setVisibility(View.VISIBLE);
				tv_yy.setVisibility(View.VISIBLE);

				iv_dt.setVisibility(View.GONE);
				tv_dt.setVisibility(View.GONE);

				tv_yy_red.setVisibility(View.GONE);
				iv_yy_red.setVisibility(View.GONE);
				tv_gw_red.setVisibility(View.GONE);
				iv_gw_red.setVisibility(View.GONE);
				tv_yh_red.setVisibility(View.GONE);
				iv_yh_red.setVisibility(View.GONE);
				tv_lp_red.setVisibility(View.GONE);
				iv_lp_red.setVisibility(View.GONE);
				tv_xx_red.setVisibility(View.GONE);
				iv_xx_red.setVisibility(View.GONE);
				iv_gj_red.setVisibility(View.GONE);
				tv_gj_red.setVisibility(View.GONE);
				iv_dt_red.setVisibility(View.VISIBLE);
				tv_dt_red.setVisibility(View.VISIBLE);
			}
			if (v == rl_xx) {

				iv_xx.setVisibility(View.GONE);
				tv_xx.setVisibility(View.GONE);
				iv_gj.setVisibility(View.VISIBLE);
				tv_gj.setVisibility(View.VISIBLE);
				iv_lp.setVisibility(View.VISIBLE);
				tv_lp.setVisibility(View.VISIBLE);
				iv_yh.setVisibility(View.VISIBLE);
				tv_yh.setVisibility(View.VISIBLE);
				iv_gw.setVisibility(View.VISIBLE);
				tv_gw.setVisibility(View.VISIBLE);
				iv_yy.setVisibility(View.VISIBLE);
				tv_yy.setVisibility(View.VISIBLE);
				iv_dt.setVisibility(View.VISIBLE);
				tv_dt.setVisibility(View.VISIBLE);
				tv_yy_red.setVisibility(View.GONE);
				iv_yy_red.setVisibility(View.GONE);
				tv_gw_red.setVisibility(View.GONE);
				iv_gw_red.setVisibility(View.GONE);
				tv_yh_red.setVisibility(View.GONE);
				iv_yh_red.setVisibility(View.GONE);
				tv_lp_red.setVisibility(View.GONE);
				iv_lp_red.setVisibility(View.GONE);
				tv_dt_red.setVisibility(View.GONE);
				iv_dt_red.setVisibility(View.GONE);
				iv_gj_red.setVisibility(View.GONE);
				tv_gj_red.setVisibility(View.GONE);
				iv_xx_red.setVisibility(View.VISIBLE);
				tv_xx_red.setVisibility(View.VISIBLE);
			}
			if (v == rl_lp) {

				iv_xx.setVisibility(View.VISIBLE);
				tv_xx.setVisibility(View.VISIBLE);
				iv_gj.setVisibility(View.VISIBLE);
				tv_gj.setVisibility(View.VISIBLE);

				iv_lp.setVisibility(View.GONE);
				tv_lp.setVisibility(View.GONE);
				iv_yh.setVisibility(View.VISIBLE);
				tv_yh.setVisibility(View.VISIBLE);
				iv_gw.setVisibility(View.VISIBLE);
				tv_gw.setVisibility(View.VISIBLE);
				iv_yy.setVisibility(View.VISIBLE);
				tv_yy.setVisibility(View.VISIBLE);

				iv_dt.setVisibility(View.VISIBLE);
				tv_dt.setVisibility(View.VISIBLE);
				tv_yy_red.setVisibility(View.GONE);
				iv_yy_red.setVisibility(View.GONE);
				tv_gw_red.setVisibility(View.GONE);
				iv_gw_red.setVisibility(View.GONE);
				tv_yh_red.setVisibility(View.GONE);
				iv_yh_red.setVisibility(View.GONE);
				tv_lp_red.setVisibility(View.VISIBLE);
				iv_lp_red.setVisibility(View.VISIBLE);
				tv_dt_red.setVisibility(View.GONE);
				iv_dt_red.setVisibility(View.GONE);
				iv_gj_red.setVisibility(View.GONE);
				tv_gj_red.setVisibility(View.GONE);
				iv_xx_red.setVisibility(View.GONE);
				tv_xx_red.setVisibility(View.GONE);
			}
			if (v == rl_yh) {

				iv_xx.setVisibility(View.VISIBLE);
				tv_xx.setVisibility(View.VISIBLE);
				iv_gj.setVisibility(View.VISIBLE);
				tv_gj.setVisibility(View.VISIBLE);

				iv_lp.setVisibility(View.VISIBLE);
				tv_lp.setVisibility(View.VISIBLE);
				iv_yh.setVisibility(View.GONE);
				tv_yh.setVisibility(View.GONE);
				iv_gw.setVisibility(View.VISIBLE);
				tv_gw.setVisibility(View.VISIBLE);
				iv_yy.setVisibility(View.VISIBLE);
				tv_yy.setVisibility(View.VISIBLE);
				iv_dt.setVisibility(View.VISIBLE);
				tv_dt.setVisibility(View.VISIBLE);

				tv_yy_red.setVisibility(View.GONE);
				iv_yy_red.setVisibility(View.GONE);
				tv_gw_red.setVisibility(View.GONE);
				iv_gw_red.setVisibility(View.GONE);
				tv_yh_red.setVisibility(View.VISIBLE);
				iv_yh_red.setVisibility(View.VISIBLE);
				tv_lp_red.setVisibility(View.GONE);
				iv_lp_red.setVisibility(View.GONE);
				tv_dt_red.setVisibility(View.GONE);
				iv_dt_red.setVisibility(View.GONE);
				iv_gj_red.setVisibility(View.GONE);
				tv_gj_red.setVisibility(View.GONE);
				iv_xx_red.setVisibility(View.GONE);
				tv_xx_red.setVisibility(View.GONE);
			}
			if (v == rl_gw) {

				iv_xx.setVisibility(View.VISIBLE);
				tv_xx.setVisibility(View.VISIBLE);
				iv_gj.setVisibility(View.VISIBLE);
				tv_gj.setVisibility(View.VISIBLE);
				iv_lp.setVisibility(View.VISIBLE);
				tv_lp.setVisibility(View.VISIBLE);
				iv_yh.setVisibility(View.VISIBLE);
				tv_yh.setVisibility(View.VISIBLE);
				iv_gw.setVisibility(View.GONE);
				tv_gw.setVisibility(View.GONE);
				iv_yy.setVisibility(View.VISIBLE);
				tv_yy.setVisibility(View.VISIBLE);
				iv_dt.setVisibility(View.VISIBLE);
				tv_dt.setVisibility(View.VISIBLE);
				tv_yy_red.setVisibility(View.GONE);
				iv_yy_red.setVisibility(View.GONE);
				tv_gw_red.setVisibility(View.VISIBLE);
				iv_gw_red.setVisibility(View.VISIBLE);
				tv_yh_red.setVisibility(View.GONE);
				iv_yh_red.setVisibility(View.GONE);
				tv_lp_red.setVisibility(View.GONE);
				iv_lp_red.setVisibility(View.GONE);
				tv_dt_red.setVisibility(View.GONE);
				iv_dt_red.setVisibility(View.GONE);
				iv_gj_red.setVisibility(View.GONE);
				tv_gj_red.setVisibility(View.GONE);
				iv_xx_red.setVisibility(View.GONE);
				tv_xx_red.setVisibility(View.GONE);
			}
			if (v == rl_yy) {

				iv_xx.setVisibility(View.VISIBLE);
				tv_xx.setVisibility(View.VISIBLE);
				iv_gj.setVisibility(View.VISIBLE);
				tv_gj.setVisibility(View.VISIBLE);
				iv_lp.setVisibility(View.VISIBLE);
				tv_lp.setVisibility(View.VISIBLE);
				iv_yh.setVisibility(View.VISIBLE);
				tv_yh.setVisibility(View.VISIBLE);
				iv_gw.setVisibility(View.VISIBLE);
				tv_gw.setVisibility(View.VISIBLE);
				iv_yy.setVisibility(View.GONE);
				tv_yy.setVisibility(View.GONE);
				iv_dt.setVisibility(View.VISIBLE);
				tv_dt.setVisibility(View.VISIBLE);
				tv_yy_red.setVisibility(View.VISIBLE);
				iv_yy_red.setVisibility(View.VISIBLE);
				tv_gw_red.setVisibility(View.GONE);
				iv_gw_red.setVisibility(View.GONE);
				tv_yh_red.setVisibility(View.GONE);
				iv_yh_red.setVisibility(View.GONE);
				tv_lp_red.setVisibility(View.GONE);
				iv_lp_red.setVisibility(View.GONE);
				tv_dt_red.setVisibility(View.GONE);
				iv_dt_red.setVisibility(View.GONE);
				iv_gj_red.setVisibility(View.GONE);
				tv_gj_red.setVisibility(View.GONE);
				iv_xx_red.setVisibility(View.GONE);
				tv_xx_red.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 地图onResume时，必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	protected void onStart() {
		// Turns on the my-location layer and starts location and heading updates; onStop undoes
		// all three, so updates run only while the activity is visible.
		super.onStart();
		// 开启地图定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Starts the client only if it is not already running.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		// 开启方向传感器
		myOrientationListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 地图onPause时，必须调用mMapView. onPause ()
		mMapView.onPause();
	}

	@Override
	protected void onStop() {
		// Stops location and heading updates while the activity is hidden; onStart turns them on
		// again.
		super.onStop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		// 停止方向传感器
		myOrientationListener.stop();
	}

	@Override
	protected void onDestroy() {
		// Releases the POI search before the map view it draws markers on.
		super.onDestroy();
		poiSearch.destroy();
		mMapView.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lpding_wei, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Map type and traffic take effect at once. The three mode entries only set mLocationMode,
		// which is applied on the next location callback.
		switch (item.getItemId()) {
		case R.id.id_map_common:
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			break;
		case R.id.id_map_site:
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.id_map_traffic:
			// Toggles traffic and changes the item title to match, so the menu shows whether the
			// traffic layer is now on or off.
			if (mBaiduMap.isTrafficEnabled()) {
				mBaiduMap.setTrafficEnabled(false);
				item.setTitle("实时交通(off)");
			} else {
				mBaiduMap.setTrafficEnabled(true);
				item.setTitle("实时交通(on)");
			}
			break;
		case R.id.id_map_location:
			centerToMyLocation();
			break;
		case R.id.id_map_mode_common:
			mLocationMode = LocationMode.NORMAL;
			break;
		case R.id.id_map_mode_flowing:
			mLocationMode = LocationMode.FOLLOWING;
			break;
		case R.id.id_map_mode_compass:
			mLocationMode = LocationMode.COMPASS;
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles both list and detail results from poiSearch. List results redraw the map; detail
	 * results, requested by tapping a numbered marker, are shown as a toast.
	 */
	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// A null result or "not found" shows a toast. Error codes other than these and
			// NO_ERROR fall through both checks and change nothing.
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(LPDingWei.this, "未找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				// Clearing removes the property marker added by addOverlays as well as any earlier
				// search markers.
				mBaiduMap.clear();
				MyPoiOverlay poiOverlay = new MyPoiOverlay(mBaiduMap);
				poiOverlay.setData(poiResult);
				// Replaces the property info-window listener set in addOverlays, so after a
				// search, marker taps request POI details instead.
				mBaiduMap.setOnMarkerClickListener(poiOverlay);
				poiOverlay.addToMap();
				poiOverlay.zoomToSpan();

				// Total page count and total POI count come from the service; only page 0 was
				// requested, so at most 50 markers are drawn.
				totalPage = poiResult.getTotalPageNum();
				Toast.makeText(LPDingWei.this, "总共查到" + poiResult.getTotalPoiNum() + "个兴趣点, 分为" + totalPage + "页",
				        Toast.LENGTH_SHORT).show();
				return;
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			// Any error code, not just "not found", gives the same apology toast.
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LPDingWei.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(LPDingWei.this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Turns one PoiResult into numbered markers and maps a marker tap back to its POI so details
	 * can be fetched.
	 */
	private class MyPoiOverlay extends OverlayManager {
		private PoiResult poiResult = null;

		public MyPoiOverlay(BaiduMap baiduMap) {
			// 父类没有无参构造方法，所以子类必须显式调用带baidumap参数的父类构造方法
			super(baiduMap);
		}

		/**
		 * Must be called before addToMap, because getOverlayOptions reads the stored result.
		 */
		public void setData(PoiResult result) {
			this.poiResult = result;
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Markers without extra info, which this overlay never creates, are left to other
			// handling by returning false.
			if (marker.getExtraInfo() != null) {
				int index = marker.getExtraInfo().getInt("index");

				// The "index" stored in getOverlayOptions is the POI's position in getAllPoi(), so
				// this lookup finds the POI behind the tapped marker even when earlier POIs were
				// skipped.
				PoiInfo poi = poiResult.getAllPoi().get(index);

				poiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
				return true;
			}
			return false;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			// Returns null, not an empty list, when there is no result or no POI list.
			if (poiResult == null || poiResult.getAllPoi() == null) {
				return null;
			}

			List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();

			for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
				// POIs without a location get no marker, but the numbering below still uses their
				// position, so labels can skip numbers (e.g. 1, 3, 4).
				if (poiResult.getAllPoi().get(i).location != null) {
					Bundle bundle = new Bundle();
					// The zero-based position goes into the marker, and the label shows position
					// plus one.
					bundle.putInt("index", i);
					MarkerOptions markerOptions = new MarkerOptions()
					        .icon(BitmapDescriptorFactory.fromBitmap(setNumToIcon(i + 1))).extraInfo(bundle)
					        .position(poiResult.getAllPoi().get(i).location);
					markerList.add(markerOptions);
				}
			}

			return markerList;
		}

		/**
		 * Draws the number i in white onto a mutable copy of the marker icon, offset from the
		 * bitmap centre so it sits roughly in the middle.
		 */
		private Bitmap setNumToIcon(int i) {
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.mark);
			// The resource bitmap is copied as a mutable ARGB_8888 bitmap so the Canvas can draw
			// on it without touching the shared drawable.
			Bitmap bitmap = bd.getBitmap().copy(Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);// 设置消除锯齿
			// Only y starts at 0. Two-digit numbers keep y = 0 and use smaller text with a wider
			// left shift.
			int x, y = 0;
			if (i < 10) {
				paint.setTextSize(30);
				x = 8;
				y = 6;
			} else {
				paint.setTextSize(20);
				x = 11;
			}
			// For example, label 3 on a 40x50 icon is drawn with its baseline at (20 - 8, 25 + 6)
			// = (12, 31) at text size 30.
			canvas.drawText(String.valueOf(i), bitmap.getWidth() / 2 - x, bitmap.getHeight() / 2 + y, paint);
			return bitmap;
		}

		@Override
		public boolean onPolylineClick(Polyline arg0) {
			return false;
		}
	}

	/**
	 * 添加覆盖物
	 */
	private void addOverlays() {
		// Clears the map first, so the property marker is the only overlay when the activity
		// starts.
		mBaiduMap.clear();
		LatLng latLng = new LatLng(Double.valueOf(getIntent().getStringExtra("lat")),
		        Double.valueOf(getIntent().getStringExtra("lng")));

		// zIndex 5 orders the marker against other overlays, and draggable lets the user drag the
		// property marker.
		OverlayOptions options = new MarkerOptions().position(latLng).icon(mMarker).zIndex(5).draggable(true);
		Marker marker = (Marker) mBaiduMap.addOverlay(options);
		Bundle bundle = new Bundle();
		// Title and address travel with the marker in its extra-info bundle, where the click
		// listener below reads them back.
		bundle.putString("ktitle", getIntent().getStringExtra("ktitle"));
		bundle.putString("address", getIntent().getStringExtra("address"));
		marker.setExtraInfo(bundle);

		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(msu);

		// Builds a fresh info window for the tapped marker, fills it from the marker's bundle,
		// wires its button to navigation, recentres the map on the marker and shows the window.
		// Returning true marks the tap as handled.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				convertView = LayoutInflater.from(context).inflate(R.layout.overlay, null);
				TextView tv_ktitle = (TextView) convertView.findViewById(R.id.tv_ktitle);
				TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				RelativeLayout rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);

				Bundle bundle = marker.getExtraInfo();

				// Assumes the bundle set in addOverlays; the search overlay later replaces this
				// listener, so search markers never reach this code.
				String ktitle = (String) bundle.get("ktitle");
				String address = (String) bundle.get("address");

				tv_ktitle.setText(ktitle);
				tv_address.setText(address);

				rl_check.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = null;
							StringBuffer sbs = new StringBuffer();
							// Builds an intent URI that asks the Baidu Map app for directions to
							// the property's coordinates; if starting it throws, the catch below
							// opens the web direction page with the same destination.
							sbs.append("intent://map/direction?destination=latlng:")
							        .append(getIntent().getStringExtra("lat")).append(",")
							        .append(getIntent().getStringExtra("lng")).append("|name:")
							        .append("&referer=com.menu|menu#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
							try {
								intent = Intent.getIntent(sbs.toString());
							} catch (URISyntaxException e) {
								e.printStackTrace();
							}
							startActivity(intent);
						} catch (Exception e) {
							// Fallback: a plain ACTION_VIEW on the HTTP direction URL, handled by
							// whatever app opens web links.
							StringBuffer sb = new StringBuffer();
							sb.append("http://api.map.baidu.com/direction?destination=latlng:")
							        .append(getIntent().getStringExtra("lat")).append(",")
							        .append(getIntent().getStringExtra("lng")).append("|name:")
							        .append("&output=html");
							Uri uri = Uri.parse(sb.toString());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}
				});

				// Converts the marker position to screen pixels, moves it 47 px up and converts
				// back, so the window is anchored above the marker icon rather than on its point;
				// the InfoWindow offset of -10 adds a little more.
				LatLng ll = marker.getPosition();
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 47;
				LatLng llinfo = mBaiduMap.getProjection().fromScreenLocation(p);
				InfoWindow mInfoWindow = new InfoWindow(convertView, llinfo, -10);

				// Recentres on the marker itself, not the raised anchor point.
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.setMapStatus(msu);
				// 使mInfoWindow生效
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;

			}
		});

		// Any tap on empty map hides an open info window; POI-label taps are reported as not
		// handled.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});

	}

	/**
	 * Reports whether a directory named after the package exists under /data/data.
	 */
	@SuppressLint("SdCardPath")
	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * 定位到自己位置
	 */
	private void centerToMyLocation() {
		// Uses the last fix stored by MyLocationListener and animates the camera there at the
		// current zoom.
		LatLng latLng = new LatLng(mLatitude, mLongtitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(msu);
	}

	/**
	 * Runs on every fix from the location client and drives both the my-location layer and the
	 * stored fix used by centerToMyLocation.
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The my-location point is placed at the property's intent coordinates, while its
			// accuracy radius comes from the fix and its direction from the latest heading.
			MyLocationData data = new MyLocationData.Builder().direction(mCurrentX).accuracy(location.getRadius())
			        .latitude(Double.valueOf(getIntent().getStringExtra("lat")))
			        .longitude(Double.valueOf(getIntent().getStringExtra("lng"))).build();
			mBaiduMap.setMyLocationData(data);
			// Rebuilt on every fix so menu changes to mLocationMode take effect; true enables the
			// direction arrow.
			MyLocationConfiguration config = new MyLocationConfiguration(mLocationMode, true, mIconLocation);
			mBaiduMap.setMyLocationConfigeration(config);
			// 更新经纬度
			mLatitude = location.getLatitude();
			// The real fix coordinates are stored for centerToMyLocation, separate from the
			// property point drawn above.
			mLongtitude = location.getLongitude();
			// 第一次定位时，将地图位置移动到楼盘位置
			if (isFirstIn) {
				// Animates to the property on the first fix only; isFirstIn is cleared just after,
				// so later fixes leave the camera where the user put it.
				LatLng latLng = new LatLng(Double.valueOf(getIntent().getStringExtra("lat")),
				        Double.valueOf(getIntent().getStringExtra("lng")));
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(msu);
				isFirstIn = false;
			}
		}
	}
}
