/*
 * Shows a single place on a Baidu map with a marker and offers navigation to it. The place comes
 * either as JSON in the "data" extra or as separate "name", "lat" and "lng" extras. initMaker
 * stores its coordinates and name in fields used later by the navigation popup. addPoint draws a
 * marker with a default icon. A Loadhead task then loads the place's own icon on the thread pool
 * and posts the swap through ThreadPoolUtils.handler. Custom buttons zoom in or out one level,
 * recentre on the user's location, or open SelectMapPopupWindow. A map click hides any info
 * window, and pause and resume hide and show the map view.
 */
package com.gallenix.activity.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.gallenix.framework.IActivity;
import com.gallenix.obj.MapMarkObj;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.LocationPoint;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

public class MapLocationActivity extends IActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, View.OnClickListener {
    Button btn_ic_map_big, btn_navigation, btn_baidu_jian, btn_baidu_jia, btn_gotoshop;
    MapView mMapView;
    BaiduMap mBaiduMap;
    boolean mShowInfoing = false;
    float mLastZoom = 0f;
    /**
     * The single place shown on the map, set only by initMaker from either intent format.
     */
    private MapMarkObj mdatasList;
    // InfoWindow
    View view_info;
    TextView txt_name, txt_ssid, txt_adr, txt_distance, txt_member, txt_go, txt_call, txt_page_title;
    InfoWindow mInfoWindow;
    ImageView img_logo, img_huodong;
    Drawable imag_logo;

    LocationPoint mLastWifiLocation;
    ProgressBar prg_loading;
    private Marker mAMarker = null;
    /**
     * lat, lng and name are handed to the navigation popup; they stay 0.0 and null when the intent
     * carries no usable place.
     */
    double lat;
    double lng;
    private String name;

    SelectMapPopupWindow menuWindow;
    private boolean mSearch = false;


    @Override
    protected void initControls() {
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        // 注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplication());
        setContentView(R.layout.map_location);
        txt_page_title = (TextView) findViewById(R.id.txt_page_title);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.map_wifi);
        // The built-in zoom controls are hidden because btn_baidu_jia and btn_baidu_jian drive
        // zoom through addMapZoom and subMapZoom instead.
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        btn_ic_map_big = (Button) findViewById(R.id.btn_ic_map_big);
        btn_ic_map_big.setOnClickListener(this);

        btn_baidu_jian = (Button) findViewById(R.id.btn_baidu_jian);
        btn_baidu_jia = (Button) findViewById(R.id.btn_baidu_jia);
        btn_baidu_jia.setOnClickListener(this);
        btn_baidu_jian.setOnClickListener(this);
        btn_navigation = (Button) findViewById(R.id.btn_navigation);
        btn_navigation.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            txt_page_title.setText(title);
        }
        prg_loading = (ProgressBar) findViewById(R.id.prg_loading);

        //初始化定位
        LocationPoint location = app.getLocation();
        // Accuracy and position come from the app's stored location; the heading is fixed at 100
        // rather than measured.
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        mLastZoom = 17f;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                location.getLongitude()), 17);
        mBaiduMap.animateMapStatus(u);

        mBaiduMap.setOnMapStatusChangeListener(this);

        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        // Runs after the user-location centering, so when a place is given its animation is issued
        // last and the map ends on the place.
        initMaker();
        super.initControls();
        app.addMedalLog("2.2");
    }

    protected void initMaker() {

        String data = getIntent().getStringExtra("data");
        // A non-empty "data" extra takes priority, and the separate extras are then ignored.
        if (data != null && data.length() > 0) {
            mdatasList = JsonUtil.fromJson(data, MapMarkObj.class);
            // If parsing yields null, addPoint's own try block swallows the failure, so nothing is
            // drawn and the null check below skips centering.
            addPoint(mdatasList);
            if (mdatasList != null && mdatasList.getLat() != null && mdatasList.getLng() != null) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mdatasList.getLat(), mdatasList.getLng()), mBaiduMap
                        .getMapStatus().zoom);
                mBaiduMap.animateMapStatus(u);
                lat = mdatasList.getLat();
                lng = mdatasList.getLng();
                name = mdatasList.getName();
                Log.d("maplocation", "location +name" + mdatasList.getName() + "lat: " + mdatasList.getLat() + "   lng:" + mdatasList.getLng());
            }
        } else {
            Integer id = getIntent().getIntExtra("id", 0);
            String dataName = getIntent().getStringExtra("name");
            Double dataLat = getIntent().getDoubleExtra("lat", 0);
            Double dataLng = getIntent().getDoubleExtra("lng", 0);
            // Only strictly positive coordinates pass: missing extras default to 0 and are
            // rejected, and so is any negative value such as latitude -33.9.
            if (dataLat != null && dataLat > 0 && dataLng != null && dataLng > 0) {
                lat = dataLat;
                lng = dataLng;
                // The name field is replaced only when a "name" extra is present.
                if (dataName != null) {
                    name = dataName;
                }
                try {
                    mdatasList = new MapMarkObj();
                    mdatasList.setLat(lat);
                    mdatasList.setLng(lng);
                    mdatasList.setName(name);
                    addPoint(mdatasList);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mdatasList.getLat(), mdatasList.getLng()),
                            mBaiduMap.getMapStatus().zoom);
                    mBaiduMap.animateMapStatus(u);
                } catch (Exception e) {
                }
            }

        }
    }

    public void addPoint(MapMarkObj mPoint) {
        try {
            // A place with either coordinate null is skipped; any exception here is swallowed, so
            // a bad place adds nothing.
            if (mPoint.getLat() != null && mPoint.getLng() != null) {
                LatLng point = new LatLng(mPoint.getLat(), mPoint.getLng());
                Bundle bundle = new Bundle();

                // 构建覆盖物
                BitmapDescriptor wifiMaker = BitmapDescriptorFactory.fromResource(R.drawable.img_log);
                new MarkerOptions().position(point).icon(wifiMaker).extraInfo(bundle);
                // 构建MarkerOption，用于在地图上添加
                OverlayOptions option = new MarkerOptions().position(point).icon(wifiMaker).extraInfo(bundle);
                // 在地图上添加Marker，并显示
                Marker marker = (Marker) mBaiduMap.addOverlay(option);
                // Loading the place's icon runs off the calling thread; the marker keeps the
                // default icon if loading fails.
                ThreadPoolUtils.execute(new Loadhead(mPoint, marker));
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pausing and resuming only toggle the map view's visibility.
        mMapView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.setVisibility(View.GONE);
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public boolean onMarkerClick(Marker mark) {
        // Returning false leaves the marker click unconsumed.
        return false;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Any tap on the map closes an open info window.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    /**
     * Keeps the current centre and raises the zoom by one, for example 17 to 18; any exception is
     * swallowed and nothing moves.
     */
    void addMapZoom() {
        try {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mBaiduMap.getMapStatus().target.latitude, mBaiduMap
                    .getMapStatus().target.longitude), mBaiduMap.getMapStatus().zoom + 1);
            mBaiduMap.animateMapStatus(u);
        } catch (Exception e) {

        }
    }

    /**
     * Mirror of addMapZoom, lowering the zoom by one, for example 17 to 16.
     */
    void subMapZoom() {
        try {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mBaiduMap.getMapStatus().target.latitude, mBaiduMap
                    .getMapStatus().target.longitude), mBaiduMap.getMapStatus().zoom - 1);
            mBaiduMap.animateMapStatus(u);
        } catch (Exception e) {

        }
    }

    /**
     * True only at zoom 12 or above; a missing map or status, or any exception, gives false.
     */
    boolean showMarker() {
        try {
            return mBaiduMap != null && mBaiduMap.getMapStatus() != null && mBaiduMap.getMapStatus().zoom >= 12;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The zoom is truncated to an int, so 16.7 becomes 16 and gives 1000. Levels outside 12 to 18
     * fall through and also give 1000.
     */
    int calcShowDistance() {
        Float level = mBaiduMap.getMapStatus().zoom;
        switch (level.intValue()) {
        case 18:
            return 250;
        case 17:
            return 500;
        case 16:
            return 1000;
        case 15:
            return 2500;
        case 14:
            return 5000;
        case 13:
            return 10000;
        case 12:
            return 25000;
        }
        return 1000;
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
            default:
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_baidu_jia:
            addMapZoom();
            break;
        case R.id.btn_baidu_jian:
            subMapZoom();
            break;
        case R.id.btn_ic_map_big:
            // Recentres on the stored user location at the current zoom, refreshes the location
            // layer and closes any info window first.
            LocationPoint location = app.getLocation();
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.hideInfoWindow();
            mBaiduMap.setMyLocationData(locData);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
                    mBaiduMap.getMapStatus().zoom);
            mBaiduMap.animateMapStatus(u);
            break;

        case R.id.btn_navigation:
            // The popup receives the place fields filled by initMaker and is anchored at bottom
            // centre of the window.
            menuWindow = new SelectMapPopupWindow(this, lat, lng, name, app);
            menuWindow.showAtLocation((View) this.findViewById(R.id.btn_navigation), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            break;
        }
    }

    /**
     * Loads one place's icon and swaps it onto the marker that addPoint created for that place.
     */
    private class Loadhead implements Runnable {
        MapMarkObj obj;
        Marker marker;

        public Loadhead(MapMarkObj obj, Marker mark) {
            this.obj = obj;
            this.marker = mark;
        }

        @Override
        public void run() {
            try {
                Bitmap mbitmap = loadphoto();
                // A null bitmap or descriptor leaves the marker's default icon unchanged.
                if (mbitmap != null) {
                    final BitmapDescriptor wifiMaker = BitmapDescriptorFactory.fromBitmap(mbitmap);
                    if (wifiMaker != null) {
                        // The icon swap is posted through ThreadPoolUtils.handler instead of being
                        // made on the pool thread that loaded the bitmap.
                        ThreadPoolUtils.handler.post(new Runnable() {
                            public void run() {
                                marker.setIcon(wifiMaker);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns null when ImageUtil throws, so run treats a load error the same as an icon that
         * could not be loaded.
         */
        Bitmap loadphoto() {
            Bitmap bitmap = null;
            try {
                bitmap = ImageUtil.loadDrawable(MapLocationActivity.this.getApplicationContext(), obj.getMarkIcon());

            } catch (Exception e) {
            }

            return bitmap;
        }
    }
}
