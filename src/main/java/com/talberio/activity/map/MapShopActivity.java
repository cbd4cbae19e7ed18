/*
 * Shows shops on a Baidu map around a starting point taken from the session location, a city in
 * the "filter" extra, or "lat"/"lng" extras, and requests shops near the map centre through a
 * near-shops task. initView sets up views and listeners, applies the first camera move and calls
 * loadShops. After that, onMapStatusChangeFinish drives the later reloads and keeps
 * currentLocation and zoom in step with the map. Marker taps look shops up in shopsById and open
 * an info window. The result button, the filter screen and the city picker hand off to other
 * screens, and their answers come back in onActivityResult under request codes 1, 2 or 3.
 */
package com.talberio.activity.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.activity.shop.ShopFilterActivity;
import com.talberio.activity.wifi.MemberShareActivity;
import com.talberio.config.ApiConfig;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.AddressObj;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopFilterObj;
import com.talberio.obj.ShopObj;
import com.talberio.util.Argument;
import com.talberio.util.DistanceUtil;
import com.talberio.util.ImageLoadTask;
import com.talberio.util.JsonUtil;
import com.talberio.util.LocationInfo;
import com.talberio.util.PlaceholderDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * This instance is the click, map click, camera change, marker click and POI search listener, so
 * all these callbacks run on it and share its fields.
 */
public class MapShopActivity extends BaseActivity implements OnClickListener,
		OnMapClickListener, OnMapStatusChangeListener, OnMarkerClickListener,
		OnGetPoiSearchResultListener {

	MapView mapView;
	BaiduMap baiduMap;
	LocationInfo currentLocation;
	InfoWindow infoWindow;
	TextView titleText;
	TextView wifiTab;
	TextView shopTab;
	TextView cityText;
	ImageView logoView;
	Button gotoShopButton;
	TextView distanceText;
	TextView nameText;
	TextView addressText;
	TextView phoneText;
	Button locationButton;
	Button resultButton;
	EditText searchEdit;
	LinearLayout searchLayout;
	LinearLayout toggleLayout;
	View infoView;
	ProgressBar loadingBar;

	/**
	 * When true, the next finished camera move shows infoWindow and clears the flag.
	 */
	boolean pendingInfoWindow = false;
	PoiSearch poiSearch = null;
	/**
	 * Zoom recorded at the last finished camera move; any different incoming zoom forces a reload.
	 * It starts at 17, or 12 when a filter city sets the start point.
	 */
	float zoom = 0;
	List<ShopObj> shops = null;
	List<AddressObj> addresses = null;
	/**
	 * Shop markers keyed by int. clearShopMarkers removes each one from the map before emptying
	 * the array, and an empty array is one of the reload triggers.
	 */
	SparseArray<Marker> markers = new SparseArray<Marker>();
	/**
	 * Read by onMarkerClick with the marker's "id" extra.
	 */
	SparseArray<ShopObj> shopsById = new SparseArray<ShopObj>();
	/**
	 * Markers added on return from the shop list; they are removed before each new one is added.
	 */
	List<Marker> selectedMarkers = new ArrayList<Marker>();
	ShopFilterObj filter = null;
	String cityName = "";
	List<DicObj> cities = new ArrayList<DicObj>();
	/**
	 * Preselected row of the city picker; showCityPicker moves it to the row matching cityText.
	 */
	int cityIndex = 0;
	/**
	 * Set when the filter screen returns a filter, so the next loadShops first clears the old
	 * markers and the info window; openShopList resets it.
	 */
	boolean filterChanged = false;

	@Override
	protected void initView() {
		// The Baidu SDK is initialised before setContentView because the layout inflates a
		// MapView.
		SDKInitializer.initialize(this.getApplication());
		this.setContentView(R.layout.map_shop);
		titleText = (TextView) this.findViewById(R.id.txt_page_title);
		wifiTab = (TextView) this.findViewById(R.id.txt_wifi);
		shopTab = (TextView) this.findViewById(R.id.txt_shop);
		cityText = (TextView) this.findViewById(R.id.txt_city);
		mapView = (MapView) findViewById(R.id.map_shop);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		locationButton = (Button) findViewById(R.id.btn_location);
		locationButton.setOnClickListener(this);
		resultButton = (Button) findViewById(R.id.btn_result);
		resultButton.setOnClickListener(this);
		resultButton.setVisibility(View.GONE);
		loadingBar = (ProgressBar) findViewById(R.id.prg_loading);
		searchEdit = (EditText) findViewById(R.id.edt_search);
		searchLayout = (LinearLayout) findViewById(R.id.layout_search);
		toggleLayout = (LinearLayout) findViewById(R.id.layout_tog);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.img_filter).setOnClickListener(this);
		findViewById(R.id.img_share).setOnClickListener(this);
		cityText.setOnClickListener(this);
		wifiTab.setOnClickListener(this);
		shopTab.setOnClickListener(this);
		// With canSwitch, the wifi/shop tab row replaces the title; without it the tabs are
		// hidden.
		boolean canSwitch = getIntent().getBooleanExtra("canSwitch", false);
		if (canSwitch) {
			titleText.setVisibility(View.GONE);
		} else {
			toggleLayout.setVisibility(View.GONE);
		}
		// 打开当前位置
		LocationInfo location = Session.getLocation();
		currentLocation = location;
		// The location dot starts at the session position even when the camera later centres
		// elsewhere.
		MyLocationData locationData = new MyLocationData.Builder()
				.accuracy(location.getAccuracy()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		zoom = 17;
		baiduMap.setMyLocationData(locationData);
		// Built now but applied only at the end, after the filter and extras have had a chance to
		// replace it.
		MapStatusUpdate mapUpdate = MapStatusUpdateFactory
				.newLatLngZoom(new LatLng(location.getLatitude(), location
						.getLongitude()), zoom);
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMarkerClickListener(this);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// 加载数据
		String filterStr = getIntent().getStringExtra("filter");
		if (!TextUtils.isEmpty(filterStr)) {
			filter = JsonUtil.fromJson(filterStr, ShopFilterObj.class);
		}
		// A filter city other than "附近的" centres the map on that city at zoom 12. Its attributes
		// hold "lng,lat", so pos[1] is the latitude: "10.5,20.25" gives LatLng(20.25, 10.5).
		if (filter != null && filter.getCity() != null
				&& !filter.getCity().getName().equals("附近的")) {
			cityName = filter.getCity().getName();
			String[] pos = filter.getCity().getAttributes().split(",");
			LatLng carp = new LatLng(Double.parseDouble(pos[1]),
					Double.parseDouble(pos[0]));
			location = new LocationInfo(carp.latitude, carp.longitude);
			mapUpdate = MapStatusUpdateFactory.newLatLngZoom(carp, 12);
			zoom = 12;
		} else {
			// Without a filter city, the name is "附近的" when the session location is available and
			// "广州市" otherwise.
			if (Session.getLocation().isAvailable()) {
				cityName = "附近的";
			} else {
				cityName = "广州市";
			}
		}
		searchEdit.setText(getIntent().getStringExtra("keyword"));
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lng = getIntent().getDoubleExtra("lng", 0);
		// Only positive values count as passed in, so the default 0 means absent. These extras
		// override the filter city, use the "zoom" extra or 17, and a non-empty "pcity" replaces
		// the city name.
		if (lat > 0 && lng > 0) {
			int zoomSize = getIntent().getIntExtra("zoom", 17);
			LatLng carp = new LatLng(lat, lng);
			location = new LocationInfo(carp.latitude, carp.longitude);
			mapUpdate = MapStatusUpdateFactory.newLatLngZoom(carp, zoomSize);
			// 设置城市，加载数据
			String pcity = getIntent().getStringExtra("pcity");
			if (!TextUtils.isEmpty(pcity)) {
				cityName = pcity;
			}
		}
		cityText.setText(cityName);
		// The first camera-finish callback measures how far the map moved from this point.
		currentLocation = location;
		baiduMap.animateMapStatus(mapUpdate);
		// The first load starts at once, before the animation ends, so getSearchRadius reads
		// whatever zoom the map has at that moment.
		loadShops(location);
		searchEdit.setOnEditorActionListener(new SearchEditorListener(this));
		super.initView();
	}

	/**
	 * Inflates a new info-window view for the shop above its marker and fills it in. When the shop
	 * is more than 50 m from the user, it also pans to the shop at the current zoom.
	 */
	void showShopInfo(final ShopObj shop, final Marker marker) {
		LocationInfo location = Session.getLocation();
		// The distance result is multiplied by 1000, which treats it as kilometres, so meter holds
		// metres.
		Double meter = DistanceUtil.distance(location.getLatitude(),
				shop.getLat(), location.getLongitude(), shop.getLng()) * 1000;
		if (shop != null) {
			infoView = LayoutInflater.from(this.getBaseContext()).inflate(
					R.layout.wifi_shopinfo, null);
			logoView = (ImageView) infoView.findViewById(R.id.img_logo);
			nameText = (TextView) infoView.findViewById(R.id.txt_name);
			addressText = (TextView) infoView.findViewById(R.id.txt_adr);
			phoneText = (TextView) infoView.findViewById(R.id.txt_call);
			distanceText = (TextView) infoView.findViewById(R.id.txt_dis);
			distanceText.setText(DistanceUtil.formatDistance(meter));
			gotoShopButton = (Button) infoView.findViewById(R.id.btn_gotoshop);
			gotoShopButton.setText("进入店铺");
			gotoShopButton.setOnClickListener(new ShopDetailClickListener(this,
					shop));
			addressText.setOnClickListener(new AddressClickListener(this, shop));
			phoneText.setOnClickListener(new CallClickListener(this));
			// The placeholder holds the no_pic bitmap together with the task, and the task fetches
			// the logo through the server URL at 700x700.
			ImageLoadTask imageTask = new ImageLoadTask(logoView);
			PlaceholderDrawable holder = new PlaceholderDrawable(
					getResources(), BitmapFactory.decodeResource(
							getResources(), R.drawable.no_pic), imageTask);
			logoView.setImageDrawable(holder);
			imageTask.execute(ApiConfig.serverUrl + "?type=image&url="
					+ shop.getLogo() + "&width=700&height=700");
			nameText.setText(shop.getName());
			if (TextUtils.isEmpty(shop.getTel())) {
				phoneText.setText("暂无电话");
			} else {
				phoneText.setText(shop.getTel());
			}
			addressText.setText(shop.getAddress());
			// -47 is the window's vertical pixel offset from the marker position.
			infoWindow = new InfoWindow(infoView, marker.getPosition(), -47);
			baiduMap.showInfoWindow(infoWindow);
			// This pan ends in onMapStatusChangeFinish, which can trigger a reload.
			if (meter > 50) {
				MapStatusUpdate locationMap = MapStatusUpdateFactory
						.newLatLngZoom(
								new LatLng(shop.getLat(), shop.getLng()),
								baiduMap.getMapStatus().zoom);
				baiduMap.animateMapStatus(locationMap);
			}
		}
	}

	/**
	 * Sends one near-shops request centred on location with the city, keyword, zoom-based radius
	 * and filter values, and shows the loading bar.
	 */
	void loadShops(LocationInfo location) {
		if (filterChanged) {
			clearShopMarkers();
			baiduMap.hideInfoWindow();
		}
		loadingBar.setVisibility(View.VISIBLE);
		ApiTask nearShopsTask = new NearShopsTask(this, this, "shopApi",
				"getNearShops");
		String city = cityName;
		String key = searchEdit.getText().toString();
		// Defaults when there is no filter or a filter field is null: type 0, hot 0, and -1 for
		// the four feature flags.
		Integer type = 0;
		Integer hot = 0;
		Integer wifi = -1;
		Integer takeaway = -1;
		Integer reserve = -1;
		Integer discount = -1;
		if (filter != null) {
			if (filter.getCity() != null) {
				city = filter.getCity().getName();
			}
			if (filter.getType() != null) {
				type = filter.getType().getId();
			}
			if (filter.getHot() != null) {
				hot = filter.getHot().getValue();
			}
			if (filter.getWifi() != null) {
				wifi = filter.getWifi().getValue();
			}
			if (filter.getTakeaway() != null) {
				takeaway = filter.getTakeaway().getValue();
			}
			if (filter.getReserve() != null) {
				reserve = filter.getReserve().getValue();
			}
			if (filter.getDiscount() != null) {
				discount = filter.getDiscount().getValue();
			}
		}
		List<Argument> arguments = new ArrayList<Argument>();
		// For "附近的" the city argument is left out, and only position and radius are sent.
		if (!city.equals("附近的")) {
			arguments.add(new Argument("city", city));
		}
		arguments.add(new Argument("lng", location.getLongitude()));
		arguments.add(new Argument("lat", location.getLatitude()));
		arguments.add(new Argument("m", getSearchRadius()));
		arguments.add(new Argument("t", type));
		arguments.add(new Argument("k", key));
		arguments.add(new Argument("hot", hot));
		arguments.add(new Argument("wifi", wifi));
		arguments.add(new Argument("takeaway", takeaway));
		arguments.add(new Argument("reserve", reserve));
		arguments.add(new Argument("discount", discount));
		// Requests the first page with up to 201 shops.
		arguments.add(new Argument("pos", 0));
		arguments.add(new Argument("size", 201));
		nearShopsTask.setArguments(arguments.toArray(new Argument[0]));
		nearShopsTask.execute();
	}

	void clearShopMarkers() {
		for (int i = 0; i < markers.size(); i++) {
			markers.valueAt(i).remove();
		}
		markers.clear();
	}

	void clearSelectedMarkers() {
		for (Marker marker : selectedMarkers) {
			marker.remove();
		}
		selectedMarkers.clear();
	}

	/**
	 * True only when the map status can be read and its zoom is at least 12. Any exception while
	 * reading it gives false.
	 */
	boolean isZoomEnough() {
		boolean result = false;
		try {
			if (baiduMap != null && baiduMap.getMapStatus() != null
					&& baiduMap.getMapStatus().zoom >= 12) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	// Search radius in meters for the current zoom level
	int getSearchRadius() {
		int radius = 1000;
		// Zoom is truncated, so 14.7 counts as 14 and gives 5000 m. Level 16, and anything outside
		// 12 to 18, keeps the 1000 m default.
		switch (Float.valueOf(baiduMap.getMapStatus().zoom).intValue()) {
		case 12:
			radius = 25000;
			break;
		case 13:
			radius = 10000;
			break;
		case 14:
			radius = 5000;
			break;
		case 15:
			radius = 2500;
			break;
		case 17:
			radius = 500;
			break;
		case 18:
			radius = 250;
			break;
		}
		return radius;
	}

	/**
	 * With an empty cities list it starts a CityListTask instead of opening the picker.
	 */
	void chooseCity() {
		if (cities.size() > 0) {
			showCityPicker();
		} else {
			new CityListTask(this, this, "shopApi", "getShopCities", 1)
					.execute();
		}
	}

	/**
	 * Preselects the row whose name equals the city label; if none matches, cityIndex keeps its
	 * last value. CityChoiceListener handles the choice.
	 */
	void showCityPicker() {
		String[] cityNames = new String[cities.size()];
		for (int i = 0; i < cityNames.length; i++) {
			cityNames[i] = cities.get(i).getName();
			if (cityText.getText().toString().equals(cityNames[i])) {
				cityIndex = i;
			}
		}
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("选择城市")
				.setSingleChoiceItems(cityNames, cityIndex,
						new CityChoiceListener(this)).show();
	}

	/**
	 * Resets filterChanged and sends shops as JSON to the list screen under request code 1.
	 */
	void openShopList() {
		filterChanged = false;
		Intent intent = new Intent(this, MapShopSearchActivity.class);
		// The first shop's distance decides for the whole list whether distances in metres from
		// the user are computed.
		if (shops.get(0).getDistance() == null) {
			LocationInfo location = Session.getLocation();
			for (ShopObj shop : shops) {
				shop.setDistance(DistanceUtil.distance(location.getLatitude(),
						shop.getLat(), location.getLongitude(), shop.getLng())
						* 1000);
			}
		}
		intent.putExtra("data", JsonUtil.toJson(shops));
		startActivityForResult(intent, 1);
	}

	void openAddressList() {
		Intent intent = new Intent(this, MapAddressSearchActivity.class);
		intent.putExtra("data", JsonUtil.toJson(addresses));
		// The address list answers under request code 3.
		startActivityForResult(intent, 3);
	}

	/**
	 * The places found for a keyword with no shop fill the address list the result button opens.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// On any search error, addresses and the button keep their previous state.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		addresses = new ArrayList<AddressObj>();
		for (PoiInfo poi : result.getAllPoi()) {
			addresses.add(new AddressObj(poi.name, poi.address, poi.location.latitude, poi.location.longitude));
		}
		// The label carries the count; four places give "列表(4)".
		resultButton.setText("列表(" + addresses.size() + ")");
		resultButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps a shop type to its marker drawable. Types without their own icon, such as 1, 2, 16 or
	 * 20, get shop_marker.
	 */
	int getMarkerIcon(int type) {
		int result = R.drawable.shop_marker;
		switch (type) {
		case 3:
			result = R.drawable.shop_marker_3;
			break;
		case 4:
			result = R.drawable.shop_marker_4;
			break;
		case 5:
			result = R.drawable.shop_marker_5;
			break;
		case 6:
			result = R.drawable.shop_marker_6;
			break;
		case 7:
			result = R.drawable.shop_marker_7;
			break;
		case 8:
			result = R.drawable.shop_marker_8;
			break;
		case 9:
			result = R.drawable.shop_marker_9;
			break;
		case 10:
			result = R.drawable.shop_marker_10;
			break;
		case 11:
			result = R.drawable.shop_marker_11;
			break;
		case 12:
			result = R.drawable.shop_marker_12;
			break;
		case 13:
			result = R.drawable.shop_marker_13;
			break;
		case 14:
			result = R.drawable.shop_marker_14;
			break;
		case 15:
			result = R.drawable.shop_marker_15;
			break;
		case 19:
			result = R.drawable.shop_marker_19;
			break;
		case 22:
			result = R.drawable.shop_marker_22;
			break;
		case 23:
			result = R.drawable.shop_marker_23;
			break;
		default:
			break;
		}
		return result;
	}

	void toggleSearchLayout() {
		if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			searchLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Anything other than RESULT_OK is ignored: 1 is the shop list, 2 the filter screen, 3 the
		// address list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				clearSelectedMarkers();
				// index points into shops, the list that was sent to the list screen, so the two
				// must keep the same order.
				int index = intent.getIntExtra("index", 0);
				ShopObj shop = shops.get(index);
				LatLng point = new LatLng(shop.getLat(), shop.getLng());
				BitmapDescriptor descriptor = shop.getBuyOpenStatus().equals(1) ?
						BitmapDescriptorFactory
								.fromResource(R.drawable.icon_marka) :
						BitmapDescriptorFactory
								.fromResource(R.drawable.icon_marka);
				Bundle bundle = new Bundle();
				bundle.putInt("index", index);
				bundle.putInt("type", 1);
				MarkerOptions option = new MarkerOptions().position(point)
						.icon(descriptor).extraInfo(bundle);
				Marker marker = null;
				// If adding the overlay throws, marker stays null and is still handed to the
				// delayed task. The marker is tracked for later removal only when the shop's
				// status is 1.
				try {
					marker = (Marker) baiduMap.addOverlay(option);
					if (shop.getStatus().equals(1)) {
						selectedMarkers.add(marker);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// MarkerRevealTask runs 500 ms later on a Handler bound to the calling thread.
				new Handler().postDelayed(new MarkerRevealTask(this, shop,
						marker), 500);
				break;
			case 2:
				String json = intent.getStringExtra("filter");
				// An empty extra leaves the filter and markers as they are; otherwise the shops
				// are reloaded around currentLocation.
				if (!TextUtils.isEmpty(json)) {
					filter = JsonUtil.fromJson(json, ShopFilterObj.class);
					filterChanged = true;
					loadShops(currentLocation);
				}
				break;
			case 3:
				// A place picked from the address list: the map moves there at its zoom.
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(intent.getDoubleExtra("lat", 0),
						intent.getDoubleExtra("lng", 0)), baiduMap.getMapStatus().zoom));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_wifi:
			// Passes the current centre, zoom, city and canSwitch to the wifi map, then finishes,
			// so the two maps replace each other.
			Intent wifiMap = new Intent(this, MapWifiActivity.class);
			wifiMap.putExtra("lat", currentLocation.getLatitude());
			wifiMap.putExtra("lng", currentLocation.getLongitude());
			wifiMap.putExtra("zoom", this.zoom);
			wifiMap.putExtra("canSwitch", true);
			wifiMap.putExtra("pcity", cityName);
			startActivity(wifiMap);
			this.finish();
			break;
		case R.id.txt_city:
			chooseCity();
			break;
		case R.id.btn_location:
			// Recentres on the session position at the current zoom and closes any info window.
			LocationInfo location = Session.getLocation();
			MyLocationData locationData = new MyLocationData.Builder()
					.accuracy(location.getAccuracy()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.hideInfoWindow();
			baiduMap.setMyLocationData(locationData);
			MapStatusUpdate locationMap = MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(location.getLatitude(), location
							.getLongitude()), baiduMap.getMapStatus().zoom);
			baiduMap.animateMapStatus(locationMap);
			break;
		case R.id.btn_result:
			// Shops take precedence over POI addresses when both exist.
			if (shops != null) {
				openShopList();
			} else {
				openAddressList();
			}
			break;
		case R.id.btn_search:
			baiduMap.hideInfoWindow();
			toggleSearchLayout();
			break;
		case R.id.img_filter:
			// The current filter goes in as JSON, and the answer returns under request code 2.
			Intent filterIntent = new Intent(this, ShopFilterActivity.class);
			if (filter != null) {
				filterIntent.putExtra("filter", JsonUtil.toJson(filter));
			}
			startActivityForResult(filterIntent, 2);
			break;
		case R.id.img_share:
			startActivity(new Intent(this, MemberShareActivity.class));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The MapView is destroyed together with the activity so it releases its map resources.
		mapView.onDestroy();
	}

	@Override
	public void onMapClick(LatLng arg0) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves POI taps unhandled.
		return false;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapState) {
		// Reload when the map moved far enough, has no markers yet, or the zoom changed
		if (currentLocation != null) {
			// At zoom 14 the radius is 5000 m, so moving the centre more than 4000 m from the last
			// centre reloads. At zoom 12 or more an empty markers array also reloads, and so does
			// any zoom change.
			if (DistanceUtil.distance(mapState.target.latitude,
					currentLocation.getLatitude(), mapState.target.longitude,
					currentLocation.getLongitude()) * 1000 > getSearchRadius() * 0.8
					|| (isZoomEnough()
							&& (markers.size() == 0 || markers.size() == 0))
					|| zoom != mapState.zoom) {
				loadShops(new LocationInfo(mapState.target.latitude,
						mapState.target.longitude));
			}
		}
		// These update after every finished move, even without a reload, so the next distance is
		// measured from the last resting position, not the last load centre.
		currentLocation = new LocationInfo(mapState.target.latitude,
				mapState.target.longitude);
		this.zoom = mapState.zoom;
		if (pendingInfoWindow) {
			baiduMap.showInfoWindow(infoWindow);
			pendingInfoWindow = false;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public boolean onMarkerClick(Marker shopMarker) {
		// An "id" with no shop in shopsById does nothing. Returning false leaves the map's default
		// marker handling in place.
		int key = shopMarker.getExtraInfo().getInt("id");
		ShopObj shop = shopsById.get(key);
		if (shop != null) {
			showShopInfo(shop, shopMarker);
			// addMedal is called with "3.4" every time a known shop's info is shown.
			Session.addMedal("3.4");
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
