/*
 * Shows a Baidu map of nearby Wi-Fi points and an info window for whichever marker is clicked.
 * init centres the map on the session location, or on lat/lng passed in the intent, and starts the
 * first searchWifis request. Each finished camera move (onMapStatusChangeFinish) compares the new
 * centre and zoom with currentLocation and zoom, and searches again when they differ enough. The
 * search radius comes from the zoom level, so camera state and the shared filter move together. A
 * search screen is opened for result with request code 1, and the point it returns is placed as
 * selectedMarker.
 */
package com.talberio.activity.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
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
import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.DicObj;
import com.talberio.obj.WifiFilterObj;
import com.talberio.obj.WifiObj;
import com.talberio.util.Argument;
import com.talberio.util.DistanceUtil;
import com.talberio.util.JsonUtil;
import com.talberio.util.LocationInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MapWifiActivity extends BaseActivity implements View.OnClickListener, 
	BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
	
	MapView mapView;
	BaiduMap baiduMap;
	
	InfoWindow infoWindow;
	
	TextView pageTitle; 
	TextView ssidText; 
	TextView memberText; 
	TextView distanceText; 
	TextView shopNameText;
	TextView addressText; 
	TextView callText; 
	TextView goText;
	TextView cityText; 
	TextView wifiText; 
	TextView shopText;
	
	EditText searchEdit;
	
	ImageView logoImage;
	
	Button gotoShopButton; 
	Button locationButton; 
	Button resultButton;
	
	LinearLayout searchLayout;
	LinearLayout toggleLayout;
	
	ProgressBar progressBar;
	
	View infoView;
	
	LocationInfo currentLocation; // 上次地图位置
	boolean showInfoPending = false; // 地图状态变化结束后显示信息窗
	float zoom = 0; // 上次地图级别
	
	List<DicObj> cities = new ArrayList<DicObj>();
	List<DicObj> types = new ArrayList<DicObj>();
	/**
	 * Indexes into cities and types for the last choice in each dialog; city is the label shown in
	 * cityText and passed on when switching to the shop map.
	 */
	int cityIndex = 0; 
	int typeIndex = 0;
	String city = "";
	
	WifiFilterObj filter = new WifiFilterObj();
	List<WifiObj> wifis = null;
	/**
	 * markers and wifiById are keyed by the Wi-Fi id that each marker also carries as "id" in its
	 * extra info; onMarkerClick relies on that key.
	 */
	SparseArray<Marker> markers = new SparseArray<Marker>();
	SparseArray<WifiObj> wifiById = new SparseArray<WifiObj>();
	/**
	 * Kept apart from markers: this is the single marker placed from a search result, replaced on
	 * each new result.
	 */
	private Marker selectedMarker = null;
	
	boolean searchOpen = false;
	List<WifiObj> searchResults = null;
	
	/**
	 * Any state other than GONE, including INVISIBLE, is treated as shown and switched to GONE.
	 */
	private void toggleSearchLayout() {
		if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.setVisibility(View.VISIBLE);
		}
		else {
			searchLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void init() {
		// The map SDK must be initialised before setContentView inflates the MapView in the
		// layout.
		SDKInitializer.initialize(getApplication());   
		
		setContentView(R.layout.map_wifi);

		pageTitle = (TextView) findViewById(R.id.txt_page_title);
		cityText = (TextView) findViewById(R.id.txt_city);
		wifiText = (TextView) findViewById(R.id.txt_wifi);
		shopText = (TextView) findViewById(R.id.txt_shop);
		searchEdit = (EditText) findViewById(R.id.edt_search);
		
		mapView = (MapView) findViewById(R.id.map_wifi);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		
		locationButton = (Button) findViewById(R.id.btn_location);
		locationButton.setOnClickListener(this);
		
		resultButton = (Button) findViewById(R.id.btn_result);
		resultButton.setOnClickListener(this);
		resultButton.setVisibility(View.GONE);   // 初始时不显示
		
		progressBar = (ProgressBar) findViewById(R.id.prg_loading);
		
		searchLayout = (LinearLayout) findViewById(R.id.layout_search);
		toggleLayout = (LinearLayout) findViewById(R.id.layout_tog);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.img_filter).setOnClickListener(this);
		searchEdit.setOnClickListener(this); 
		cityText.setOnClickListener(this); 
		wifiText.setOnClickListener(this); 
		shopText.setOnClickListener(this); 
		
		// With canSwitch the title is hidden and the Wi-Fi/shop toggle row is shown; without it
		// only the title is shown.
		if (getIntent().getBooleanExtra("canSwitch", false)) {
			pageTitle.setVisibility(View.GONE);
		}
		else {
			toggleLayout.setVisibility(View.GONE);
		}
		
		// 初始位置
		LocationInfo loc = Session.getLocation();
        MyLocationData locData = new MyLocationData.Builder().accuracy(loc.getAccuracy())
                .direction(100).latitude(loc.getLat()).longitude(loc.getLng()).build();
        baiduMap.setMyLocationData(locData);
        zoom = 17f;
        // This update is not applied yet; it may be replaced below by the intent's target before
        // animateMapStatus runs.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(loc.getLat(), loc.getLng()), zoom);
              
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        
        // 地图跳转
        city = "附近的";
		// Missing extras default to 0, so both must be positive; a zero or negative coordinate
		// keeps the session location and the "nearby" label.
		double latitude = getIntent().getDoubleExtra("lat", 0);  
	    double longitude = getIntent().getDoubleExtra("lng", 0);  
	    if (latitude > 0 && longitude > 0) {
	    	int mz = getIntent().getIntExtra("zoom", 17);   
		    LatLng m = new LatLng(latitude, longitude);
		    loc = new LocationInfo(m.latitude, m.longitude);
		    u = MapStatusUpdateFactory.newLatLngZoom(m, mz);
		    
		    String pcity = getIntent().getStringExtra("pcity"); 
		    if (! TextUtils.isEmpty(pcity)) {
			    city = pcity;
		    }
	    }
	    
        baiduMap.animateMapStatus(u);
        cityText.setText(city);
        // Set before the first search so the first finished camera move is measured against this
        // start point.
        currentLocation = loc; 
        searchWifis(loc);
	    
	    searchEdit.setOnEditorActionListener(new SearchActionListener(this));
		
		super.init(); 
		Session.addMedal("2.2");
	}  
	
	/**
	 * With no WifiObj the details are requested by the marker's id through WifiDetailTask.
	 * Otherwise the info view and its field references are rebuilt on every call, so they always
	 * point at the most recently shown window.
	 */
	void showWifiInfo(WifiObj wifi, Marker marker) {
		LocationInfo loc = Session.getLocation();
		if (wifi == null) {   // 详情未获取到
			int id = marker.getExtraInfo().getInt("id");
			new WifiDetailTask(this, this, "wifiApi", "getObj", id, marker).execute();
		}
		else {
			// Arguments go as (lat1, lat2, lng1, lng2); the result is scaled by 1000 before
			// formatting and before the 50 test below.
			double dis = DistanceUtil.getDistance(loc.getLat(), 
					wifi.getLat(), loc.getLng(), wifi.getLng()) * 1000;
			// A positive shop id selects the shop layout, filled later by ShopDetailTask; anything
			// else, including a null id, gets the plain Wi-Fi layout, filled by WifiInfoTask.
			if (wifi.getShopId() != null && wifi.getShopId() > 0) {
				infoView = LayoutInflater.from(getBaseContext()).inflate(R.layout.wifi_shopinfo, null); 
				logoImage = (ImageView) infoView.findViewById(R.id.img_logo);
				shopNameText = (TextView) infoView.findViewById(R.id.txt_name);
				addressText = (TextView) infoView.findViewById(R.id.txt_adr); 
				callText = (TextView) infoView.findViewById(R.id.txt_call); 
				distanceText = (TextView) infoView.findViewById(R.id.txt_dis);
				distanceText.setText("距离：" + DistanceUtil.formatDistance(dis));
				gotoShopButton = (Button) infoView.findViewById(R.id.btn_gotoshop);
				gotoShopButton.setText("进入店铺");
				gotoShopButton.setOnClickListener(new ShopDetailClickListener(this, wifi));
				addressText.setOnClickListener(new AddressClickListener(this, wifi));
				callText.setOnClickListener(new CallClickListener(this));
				
				new ShopDetailTask(this, this, "shopApi", "getObj", wifi.getShopId()).execute();
			}
			else { 
				infoView = LayoutInflater.from(getBaseContext()).inflate(R.layout.wifi_info, null); 
				ssidText = (TextView) infoView.findViewById(R.id.txt_ssid);
				memberText = (TextView) infoView.findViewById(R.id.txt_member);
				distanceText = (TextView) infoView.findViewById(R.id.txt_distance);
				goText = (TextView) infoView.findViewById(R.id.txt_go);
				distanceText.setText(DistanceUtil.formatDistance(dis));
				
				goText.setOnClickListener(new AddressClickListener(this, wifi));
				
				new WifiInfoTask(this, this, "wifiApi", "getObj", wifi.getId()).execute();
			}
			
			// The -47 y offset lifts the window above the marker position.
			infoWindow = new InfoWindow(infoView, marker.getPosition(), -47);
            baiduMap.showInfoWindow(infoWindow);
            
            // Only points more than 50 away are panned to, and the current zoom is kept; for
            // example, a distance of 30 leaves the map where it is.
            if (dis > 50) { // 与当前位置距离小时不更新中心点
            	// 更新到wifi地理位置
	            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
		                new LatLng(wifi.getLat(), wifi.getLng()), 
		                baiduMap.getMapStatus().zoom);
	            baiduMap.animateMapStatus(u);
            }
		}
	}
	
	/**
	 * Runs on the first load and whenever a finished camera move passes the checks in
	 * onMapStatusChangeFinish.
	 */
	void searchWifis(LocationInfo loc) {
		progressBar.setVisibility(View.VISIBLE);
		ApiTask task = new NearWifisTask(this, this, "wifiApi", "getNearWifis");
		
		// Type code 1 is used until the type list exists; it matches the value of the first list
		// entry.
		int st = 1;
		if (types.size() > typeIndex) {
			st = types.get(typeIndex).getValue();
		}
		String k = filter.getKeyword();
		// The "nearby" label is not a real city, so it is replaced by the city of the searched
		// location.
		String pcity = cityText.getText().toString();
		if (pcity.equals("附近的")) {
			pcity = loc.getCity();
		}
		// The shared filter takes the searched centre and zoom-based radius, so openFilter hands
		// the search screen the same area.
		filter.setLat(loc.getLat());
		filter.setLng(loc.getLng());
		filter.setM(getSearchRadius());
		
		task.setArguments(new Argument("city", pcity), new Argument("k", k), 
				new Argument("lng", filter.getLng()), new Argument("lat", filter.getLat()), 
				new Argument("m", filter.getM()), new Argument("size", 201), 
				new Argument("t", st));
		task.execute();
	}
	
	/**
	 * Clears the list of markers, but only removes selectedMarker from the map; its field still
	 * holds the reference.
	 */
	void clearMarkers() {
		if (selectedMarker != null) {
			selectedMarker.remove();
		}
		
		for (int i = 0; i < markers.size(); i++) {
			Marker m = markers.valueAt(i);
			m.remove();
		}
		markers.clear();
	}
	
	/**
	 * Yields false when the map or its status is missing or when reading the zoom throws, so the
	 * caller's empty-map search is skipped then.
	 */
	boolean isZoomSufficient() {
		boolean result = false;
		try {
			if (baiduMap != null && baiduMap.getMapStatus() != null) {
				result = baiduMap.getMapStatus().zoom >= 12;
			}
		}
		catch(Exception e) {
		}
		
		return result;
	}
	
	/**
	 * The zoom is truncated to an int, so 17.6 gives 17 and a radius of 500. Levels without a
	 * case, such as 16, 19 or below 12, fall back to 1000.
	 */
	int getSearchRadius() {
		int result = 1000;
		int zi = Float.valueOf(baiduMap.getMapStatus().zoom).intValue();
		switch(zi) {
		case 17: result = 500; break;
		case 18: result = 250; break;
		case 15: result = 2500; break;
		case 14: result = 5000; break;
		case 13: result = 10000; break;
		case 12: result = 25000; break;
		}
		
		return result;
	}
	
	/**
	 * The filter and any cached results travel as JSON; with results present the search screen
	 * shows them without a new request. Request code 1 matches onActivityResult.
	 */
	void openFilter() {
		searchOpen = false;
		
		Intent intt = new Intent(MapWifiActivity.this, MapWifiSearchActivity.class);
		intt.putExtra("filter", JsonUtil.toJson(filter));
		
		if (searchResults != null) {
			intt.putExtra("data", JsonUtil.toJson(searchResults));
		}
		
		startActivityForResult(intt, 1);
	}
	
	/**
	 * The type list is built on first use and reused afterwards, so typeIndex stays valid across
	 * dialogs.
	 */
	void showTypeChoice() {
		if (types.size() > 0) {
			showTypeDialog();
		}
		else {  
			types.add(new DicObj(0, "可用", 1));  
			types.add(new DicObj(1, "全部", 0)); 
			types.add(new DicObj(2, "移动", 97));
			types.add(new DicObj(3, "电信", 98));
			types.add(new DicObj(4, "联通", 99));
			
			showTypeDialog();
		}
	}
	
	void showTypeDialog() {
		String[] tns = new String[types.size()];
		for (int i = 0; i < tns.length; i++) {
			tns[i] = types.get(i).getName();
		}
		
		new AlertDialog.Builder(MapWifiActivity.this, AlertDialog.THEME_HOLO_LIGHT)
			.setTitle("选择类型")
			.setSingleChoiceItems(tns, typeIndex, 
				new TypeChoiceListener(this))  
			.show();
	}
	
	/**
	 * With no cities cached, the list is requested from the shop API instead of showing a dialog.
	 */
	void showCityChoice() {
		if (cities.size() > 0) {
			showCityDialog();
		}
		else { 
			ApiTask task = new CityListTask(this, this, "shopApi", "getShopCities", 1);
			task.execute();
		} 
	}
	
	void showCityDialog() {
		// Preselects the entry matching the current label; if none matches, cityIndex keeps its
		// previous value.
		String[] cns = new String[cities.size()];
		for (int i = 0; i < cns.length; i++) {
			cns[i] = cities.get(i).getName();
			if (cityText.getText().toString().equals(cns[i])) {
				cityIndex = i;
			}
		}
		
		new AlertDialog.Builder(MapWifiActivity.this, AlertDialog.THEME_HOLO_LIGHT)
			.setTitle("选择城市")
			.setSingleChoiceItems(cns, cityIndex, 
				new CityChoiceListener(this))  
			.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 1 is handled; anything else is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:   // 搜索的结果
				// Returned results are cached so the next openFilter can pass them back.
				String jsonData = data.getStringExtra("data");
				if (! TextUtils.isEmpty(jsonData)) {
					Type lt = new WifiListTypeToken(this).getType();
					searchResults = JsonUtil.fromJson(jsonData, lt);
				}
				
				// Missing extras default to 0, which places the marker at 0, 0.
				int mid = data.getIntExtra("id", 0);
				double mlat = data.getDoubleExtra("lat", 0.0);
				double mlon = data.getDoubleExtra("lng", 0.0);
				LatLng pt1 = new LatLng(mlat, mlon);
				
				BitmapDescriptor bitmap1 = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_marka);
				Bundle bundle1 = new Bundle();
	    	    bundle1.putInt("id", mid);
	    	    OverlayOptions overlayOptions = new MarkerOptions().position(pt1)
	    	        .icon(bitmap1).extraInfo(bundle1); 
	    	    // The previous search marker is removed first, so at most one stays on the map.
	    	    if (selectedMarker != null) {
					selectedMarker.remove();
				}
	    	    try {
	    	        selectedMarker = (Marker) (baiduMap.addOverlay(overlayOptions));
	    	    }
	    	    catch(Exception e) {
	    	    	e.printStackTrace();
	    	    }
	    	    new Handler().postDelayed(new MarkerShowTask(this, selectedMarker), 500);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Re-centres on the session location at the current zoom, hiding any open info window
		// first.
		case R.id.btn_location: 
			LocationInfo loc = Session.getLocation();
			MyLocationData locData = new MyLocationData.Builder().accuracy(loc.getAccuracy())
	                .direction(100).latitude(loc.getLat()).longitude(loc.getLng()).build();
			baiduMap.hideInfoWindow();
			baiduMap.setMyLocationData(locData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(loc.getLat(), loc.getLng()), 
					baiduMap.getMapStatus().zoom);
			baiduMap.animateMapStatus(u);
			
			break;
		case R.id.btn_result:  
			openFilter();
			break;
		case R.id.btn_search:
			baiduMap.hideInfoWindow();
			toggleSearchLayout();
			break;
		case R.id.img_filter:
			showTypeChoice();
			break;
		case R.id.txt_city:
			showCityChoice();
			break;
		// Hands the current centre, zoom and city to the shop map and finishes this screen, so the
		// two maps replace each other rather than stacking.
		case R.id.txt_shop:
			Intent intt = new Intent(this, MapShopActivity.class);
			intt.putExtra("lat", currentLocation.getLat());
			intt.putExtra("lng", currentLocation.getLng());
			intt.putExtra("zoom", this.zoom);
			intt.putExtra("canSwitch", true);
			intt.putExtra("pcity", city);
			startActivity(intt);
			MapWifiActivity.this.finish(); 
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The MapView has to be destroyed with the activity to release map resources.
		mapView.onDestroy();
	}
	
	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}  

	/**
	 * Searches again when the centre moved beyond 80% of the current radius, when zoom is 12 or
	 * more but no markers exist, or when the zoom changed at all. Example: at zoom 17 the radius
	 * is 500, so a move over 400 triggers a new search. currentLocation is updated after every
	 * move, so distance is measured from the last finished position, not the last search.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// 移动过一定距离时查找新的附近wifi
		if (currentLocation != null && (
				DistanceUtil.getDistance(status.target.latitude, currentLocation.getLat(), 
			status.target.longitude, currentLocation.getLng()) * 1000 > (getSearchRadius() * 0.8) 
			|| (isZoomSufficient() && markers.size() == 0)
			|| zoom != status.zoom)) {
			searchWifis(new LocationInfo(status.target.latitude, status.target.longitude));
		}
		currentLocation = new LocationInfo(status.target.latitude, status.target.longitude);
		zoom = status.zoom;
		
		// A window stored in infoWindow is shown once here when showInfoPending is set, then the
		// flag is cleared.
		if (showInfoPending) {
			baiduMap.showInfoWindow(infoWindow);
			showInfoPending = false;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers with a non-positive id, or with no WifiObj in wifiById, are ignored.
		int id = marker.getExtraInfo().getInt("id");
		if (id > 0) {
			WifiObj wifi = wifiById.get(id);
			if (wifi != null) {
				showWifiInfo(wifi, marker);
				Session.addMedal("2.4");
			}
		}
		
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The map view is hidden while paused and shown again in onResume.
		mapView.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.setVisibility(View.VISIBLE);
	}
	
}
