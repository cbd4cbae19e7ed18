/*
 * Shows one shop as a marker on a Baidu map next to the user's own position, and opens an info
 * window with the shop's logo, name, address, phone and distance when the marker is tapped. init
 * centres the map on the location held by Session, registers this activity as map, marker and
 * button listener, then calls loadShop. loadShop reads the shop id and coordinates from the
 * intent, starts a ShopLoadTask and places the marker. showShopInfo needs the shop field to be
 * set; while it is still null, a tap reruns loadShop instead of showing anything. A tap elsewhere
 * on the map closes the info window.
 */
package com.talberio.activity.map;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.baidu.mapapi.model.LatLng;
import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.config.ApiConfig;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopObj;
import com.talberio.util.DistanceUtil;
import com.talberio.util.ImageLoadTask;
import com.talberio.util.LocationInfo;
import com.talberio.util.PlaceholderDrawable;

public class MapLocationActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    MapView mapView;

    BaiduMap baiduMap;

    Button gotoShopButton;

    Button locationButton;

    int shopId;
    double lat, lng;
    ShopObj shop;

    TextView titleView, nameText, addrText, disText, callText;

    ImageView logoView;


    View infoView;
    boolean loaded = false;
    InfoWindow infoWindow;
    float zoomLevel = 0f;

    @Override
    protected void init() {

        // 初始化地图组件
        SDKInitializer.initialize(getApplication());
        // setContentView must follow the SDK initialization just above, because this layout
        // inflates a MapView.
        setContentView(R.layout.map_location);
        titleView = (TextView) findViewById(R.id.txt_page_title);
        mapView = (MapView) findViewById(R.id.map_wifi);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        locationButton = (Button) findViewById(R.id.btn_location);
        locationButton.setOnClickListener(this);
        LocationInfo locInfo = Session.getLocation();
        // The own-position dot is built from Session's stored location; its direction is a fixed
        // 100 rather than a measured heading.
        com.baidu.mapapi.map.MyLocationData locData = new MyLocationData.Builder().accuracy(locInfo.getAccuracy())
                .direction(100).latitude(locInfo.getLatitude())
                .longitude(locInfo.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        // This zoom is used only for the first camera move; the location button later keeps
        // whatever zoom the map currently has.
        zoomLevel = 17.0f;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(locInfo.getLatitude(), locInfo.getLongitude()), zoomLevel);
        baiduMap.animateMapStatus(u);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        // Places the shop marker and starts fetching the shop details before the base class init
        // runs.
        this.loadShop();
        super.init();
        Session.addMedal("2.2");

    }

    /**
     * 显示店铺信息
     */
    void showShopInfo(Marker marker) {

        // If no shop has been set yet, the marker is rebuilt and the load restarted instead of a
        // window being shown, so the user has to tap the marker again once the shop is present.
        if (this.shop == null) {

            this.loadShop();
            return;
        }

        // 计算距离
        LocationInfo locInfo = Session.getLocation();
        // The arguments are both latitudes first, then both longitudes, comparing the user's
        // position with the shop coordinates read from the intent. The result is multiplied by
        // 1000 before formatDistance turns it into display text.
        Double dis = DistanceUtil.getDistance(locInfo.getLatitude(), this.lat, locInfo.getLongitude(), this.lng) * 1000;

        // A fresh view is inflated on every tap, so the view fields always refer to the window
        // currently shown.
        infoView = LayoutInflater.from(getBaseContext()).inflate(R.layout.wifi_shopinfo, null);
        logoView = (ImageView) infoView.findViewById(R.id.img_logo);
        nameText = (TextView) infoView.findViewById(R.id.txt_name);
        addrText = (TextView) infoView.findViewById(R.id.txt_adr);
        callText = (TextView) infoView.findViewById(R.id.txt_call);
        disText = (TextView) infoView.findViewById(R.id.txt_dis);

        // The placeholder bitmap is displayed until the task fetches the logo. The task is also
        // handed to the drawable. The logo is requested through the server's image endpoint at a
        // width and height of 700.
        ImageLoadTask imageLoadTask = new ImageLoadTask(logoView);
        PlaceholderDrawable drawable = new PlaceholderDrawable(this.getResources(),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.image_placeholder), imageLoadTask);
        logoView.setImageDrawable(drawable);
        imageLoadTask.execute(ApiConfig.serverUrl + "?type=image&url=" + this.shop.getLogo() + "&width=700&height=700");
        disText.setText("距离：" + DistanceUtil.formatDistance(dis));
        gotoShopButton = (Button) infoView.findViewById(R.id.btn_gotoshop);
        gotoShopButton.setText("进入店铺");
        gotoShopButton.setOnClickListener(new ShopDetailClickListener(this, shop));
        addrText.setOnClickListener(new AddressClickListener(this, shop));
        callText.setOnClickListener(new CallClickListener(this));
        nameText.setText(this.shop.getName());
        callText.setText(this.shop.getTel());
        addrText.setText(this.shop.getAddress());
        // The window is anchored at the tapped marker's own position, not at the lat and lng
        // fields.
        infoWindow = new InfoWindow(infoView, marker.getPosition(), -47);
        baiduMap.showInfoWindow(infoWindow);
    }


    /**
     * 加载店铺数据
     */
    protected void loadShop() {

        // Missing extras fall back to 0, which gives shop id 0 and a marker at latitude 0,
        // longitude 0.
        this.shopId = this.getIntent().getIntExtra("ShopId", 0);
        this.lat = this.getIntent().getDoubleExtra("lat", 0);
        this.lng = this.getIntent().getDoubleExtra("lng", 0);

        ShopLoadTask shopLoadTask = new ShopLoadTask(this, this, "shopApi", "getObj", this.shopId);
        shopLoadTask.execute();

        // 加载标注
        LatLng point = new LatLng(this.lat, this.lng);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

        // The shop id travels with the marker as extra info under the key "id".
        Bundle bundle = new Bundle();
        bundle.putInt("id", shopId);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
        // Removing the previous marker keeps a single shop marker on the map when loadShop runs
        // again from showShopInfo.
        if (marker != null) {
            marker.remove();
        }
        try {
            // If adding the overlay throws, the error is only printed and the old marker, already
            // removed above, is left in the field.
            marker = (Marker) baiduMap.addOverlay(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the marker most recently added by loadShop, so the next call can remove it before
     * adding a new one.
     */
    private Marker marker = null;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_location:
                // 显示当前位置
                LocationInfo locInfo = Session.getLocation();
                com.baidu.mapapi.map.MyLocationData locData = new MyLocationData.Builder().accuracy(locInfo.getAccuracy())
                        .direction(100).latitude(locInfo.getLatitude())
                        .longitude(locInfo.getLongitude()).build();
                baiduMap.hideInfoWindow();
                baiduMap.setMyLocationData(locData);
                // Recentres on the latest Session location but keeps the current zoom, closing any
                // open shop window first.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(locInfo.getLatitude(), locInfo.getLongitude()), baiduMap.getMapStatus().zoom);
                baiduMap.animateMapStatus(u);
                break;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The MapView is destroyed along with the activity so the map releases its resources.
        mapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map that is not on a marker closes the shop window.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        marker.getExtraInfo().getInt("id");
        // Every marker tap rebuilds the window from the current shop data and records a medal
        // through Session.
        this.showShopInfo(marker);
        Session.addMedal("2.4");
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is hidden while the activity is paused and made visible again in onResume.
        mapView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.setVisibility(View.VISIBLE);
    }
}
