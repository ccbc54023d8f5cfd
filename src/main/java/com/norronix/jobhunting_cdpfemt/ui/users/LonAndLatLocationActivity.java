/*
 * Shows a company's location on an AMap map beside the user's own saved position, and hands the
 * company's coordinates to an external map app for navigation. Company coordinates and name come
 * from intent extras and the user's position from shared preferences; initData must run before
 * init, which draws both markers and places the camera. The MapView lifecycle calls are forwarded
 * from the activity's, with mapView.onCreate placed before getMap is reached. The title bar's
 * right button and a click on either marker launch the same geo: intent.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图定位
 */
@ContentView(R.layout.activity_map)
public class LonAndLatLocationActivity extends BaseActivity implements
		LocationSource, AMapLocationListener {

	@ViewInject(R.id.map)
	private MapView mapView;
	private AMap aMap;
	/**
	 * Company position from the intent; myLat and myLon hold the user's saved position.
	 */
	private Double lat = 0.0;
	private Double lon = 0.0;
	private Double myLat = 0.0;
	private Double myLon = 0.0;
	/**
	 * Holds the last marker drawn, which after init is the company marker.
	 */
	private Marker marker;
	private String companyNme = null;
	private UiSettings mUiSettings;
	private CameraUpdate mUpdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		headBarShow();
		initData();
		init();
	}

	private void initData() {
		String strLatitude = sp.getString("Latitude", "");
		String strLongitude = sp.getString("Longitude", "");
		// The extras "lat" and "lon" and the saved Latitude and Longitude must be numeric strings;
		// Double.valueOf throws on a missing or empty value.
		lat = Double.valueOf(getIntent().getStringExtra("lat"));
		lon = Double.valueOf(getIntent().getStringExtra("lon"));
		myLat = Double.valueOf(strLatitude);
		myLon = Double.valueOf(strLongitude);
		companyNme = getIntent().getStringExtra("company");
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check keeps the markers and camera setup from running twice.
		if (aMap == null) {
			aMap = mapView.getMap();
			MyLocationStyle myLocationStyle=new MyLocationStyle();
			myLocationStyle.radiusFillColor(getResources().getColor(R.color.blue));
			myLocationStyle.strokeColor(getResources().getColor(R.color.blue));
			myLocationStyle.myLocationType(7);
			myLocationStyle.showMyLocation(true);
			aMap.setMyLocationStyle(myLocationStyle);
			// This zoom and centre on the user are replaced by mUpdata below, so the screen opens
			// on the company at zoom 15, tilt 0, bearing 30.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLat,
					myLon)));
			myDrawMarkers();
			mUiSettings=aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setCompassEnabled(true);
			mUpdata=CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 15, 0, 30));
			aMap.moveCamera(mUpdata);
			drawMarkers();
		}

	}

	/**
	 * 在地图上添加marker
	 */
	public void drawMarkers() {

		marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
				.title(companyNme)
				.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
				.draggable(true));
		marker.showInfoWindow();// 设置默认显示一个infowinfow
		// The click listener is set on the map, so it fires for the user's marker as well as the
		// company's.
		aMap.setOnMarkerClickListener(markerClickListener);
	}

	/**
	 * 在地图上添加marker
	 */
	public void myDrawMarkers() {

		marker = aMap.addMarker(new MarkerOptions()
				.position(new LatLng(myLat, myLon))
				.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_ROSE))
				.draggable(true));
		marker.showInfoWindow();// 设置默认显示一个infowinfow
	}

	/**
	 * Marker点击事件处理
	 */
	AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			navigation(lat, lon, 18, companyNme);
			// Returning false leaves the map's own marker-click handling in place after navigation
			// starts.
			return false;
		}
	};

	/**
	 * 调用地图客户端进行导航
	 * 
	 */
	private void navigation(double lat, double lon, int zoom, String poiName) {
		// For example, lat 30.5, lon 120.1, zoom 18 and name "A" give "geo:30.5,120.1?z=18&q=A".
		// The name is URI-encoded.
		StringBuffer stringBuffer = new StringBuffer().append("geo:")
				.append(lat).append(",").append(lon).append("?").
				// 地图缩放级别
				append("z=").append(zoom).append("&").
				append("q=").append(Uri.encode(poiName));
		Uri uri = Uri.parse(stringBuffer.toString());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可处理geo链接的地图客户端
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {


	}

	/**
	 * 自定义界面
	 */
	private void headBarShow() {
		// The right title text becomes a navigation button using zoom 18, the same as a marker
		// click.
		titleRighttv.setVisibility(View.VISIBLE);
		titleRighttv.setText("导航");
		titleRighttv.setOnClickListener((view -> {
			navigation(lat, lon, 18, companyNme);
		}));
		titleLefttv.setOnClickListener((view -> {
			finish();
		}));
		titleRightivCommunity.setVisibility(View.GONE);
		title_left_img.setVisibility(View.GONE);
		titleCentertv.setText("公司地址");
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}


}
