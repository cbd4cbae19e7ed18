/*
 * Plans and draws a route from the user's position held by Session to a destination passed in as
 * lat and lng intent extras, using Baidu route search. init builds both plan nodes, runs a driving
 * search at once and shows a progress dialog. Each button then clears the drawn route, rebuilds
 * the start node from the current location and runs a walking, driving or transit search. Answers
 * arrive in the three route-result callbacks, which close the dialog and draw the first route line
 * found, keeping its overlay so the next button press can clear the map. routeSearch is created in
 * init and destroyed in onDestroy.
 */
package com.talberio.activity.map;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.talberio.R;
import com.talberio.activity.Session;
import com.talberio.framework.BaseActivity;
import com.talberio.util.LocationInfo;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapNavigatorActivity extends BaseActivity implements View.OnClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, OnGetRoutePlanResultListener {

    MapView mapView;

    BaiduMap baiduMap;

    Button locationButton;

    double lat, lng;

    PlanNode startNode;
    PlanNode endNode;
    OverlayManager overlay = null;

    RoutePlanSearch routeSearch = null;
    ProgressDialog progressDialog = null;

    @Override
    protected void init() {

        // 初始化地图组件
        SDKInitializer.initialize(getApplication());
        // setContentView follows the SDK initialization above because this layout contains a
        // MapView.
        setContentView(R.layout.navigation);
        mapView = (MapView) findViewById(R.id.map_wifi);
        baiduMap = mapView.getMap();
        locationButton = (Button) findViewById(R.id.btn_location);
        locationButton.setOnClickListener(this);

        ((RadioButton) findViewById(R.id.btn_bus)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.btn_walk)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.btn_driv)).setOnClickListener(this);
        baiduMap.setMyLocationEnabled(true);
        // The intent must carry extras; a missing lat or lng reads as 0.
        this.lat = this.getIntent().getExtras().getDouble("lat");
        this.lng = this.getIntent().getExtras().getDouble("lng");
        LocationInfo locInfo = Session.getLocation();

        com.baidu.mapapi.map.MyLocationData locData = new MyLocationData.Builder().accuracy(locInfo.getAccuracy()).direction(100)
                .latitude(locInfo.getLatitude()).longitude(locInfo.getLongitude()).build();
        baiduMap.setMyLocationData(locData);

        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapClickListener(this);
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        // The end node stays fixed for the activity's lifetime, while the start node is rebuilt
        // from Session on every button press.
        startNode = PlanNode.withLocation(new LatLng(locInfo.getLatitude(), locInfo.getLongitude()));
        endNode = PlanNode.withLocation(new LatLng(lat, lng));
        // Driving is the mode searched as soon as the screen opens; its answer comes back in
        // onGetDrivingRouteResult.
        routeSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));

        // Centres on the user at zoom 15 until a successful route replaces this view through
        // zoomToSpan.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Session.getLocation().getLatitude(), Session.getLocation().getLongitude()), 15);
        baiduMap.animateMapStatus(u);
        // The dialog is closed by whichever route callback runs, or by the transit branch in
        // onClick when no search is started.
        showProgress("");
        super.init();

    }

    @Override
    public void onClick(View view) {

        // Once a route has been drawn, baiduMap.clear() at the end of this block removes every
        // overlay from the map, so the old route is gone before the new search result is drawn.
        if (overlay != null) {
            overlay.removeFromMap();
            overlay.addToMap();
            baiduMap.clear();
        }
        // Rebuilt so each search starts from the latest location Session holds, not the one from
        // init.
        startNode = PlanNode.withLocation(new LatLng(Session.getLocation().getLatitude(), Session.getLocation().getLongitude()));
        switch (view.getId()) {
            // The location button runs the same walking search as the walk button.
            case R.id.btn_location:
                routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));
                showProgress("");
                break;
            case R.id.btn_driv:
                routeSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));
                showProgress("");
                break;
            case R.id.btn_walk:
                routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));
                showProgress("");
                break;
            case R.id.btn_bus:
                showProgress("");
                // A transit search needs a city, which comes from reverse geocoding the current
                // location in the device locale. Only one match is requested.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {

                    List<Address> addresses = geocoder.getFromLocation(Session.getLocation().getLatitude(), Session.getLocation().getLongitude(), 1);
                    // With no match, or when the geocoder throws IOException, no search is
                    // started, so the dialog is dismissed here because no callback will run.
                    if (addresses.size() > 0) {
                        String city = addresses.get(0).getLocality();
                        routeSearch.transitSearch((new TransitRoutePlanOption()).from(startNode).city(city).to(endNode));
                    } else {
                        dismissProgress();
                    }
                } catch (IOException e) {
                    dismissProgress();
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the route search that init created; route callbacks are not expected after
        // this.
        routeSearch.destroy();
        mapView.onDestroy();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // The dialog is closed first so it disappears on every outcome, including a null result.
        dismissProgress();
        // Any error, ambiguity included, shows the not-found toast. An ambiguous address then
        // returns early, and other errors reach the check below and draw nothing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }

        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        // Only the first route line is drawn. Storing the overlay lets the next button press clear
        // the map, and the overlay also becomes the map's marker click handler.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingOverlay drivingRouteOverlay = new DrivingOverlay(this, baiduMap);
            overlay = drivingRouteOverlay;
            baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
            DrivingRouteLine routeLine = (DrivingRouteLine) result.getRouteLines().get(0);
            drivingRouteOverlay.setData(routeLine);
            drivingRouteOverlay.addToMap();
            // Moves the camera to fit the whole drawn route.
            drivingRouteOverlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        dismissProgress();
        // Follows the same flow as the driving callback, with its own message when no transit
        // route is found.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到公交", Toast.LENGTH_SHORT).show();

        }


        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        // For example, a successful transit result with three lines draws only get(0); the other
        // two are ignored.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            TransitOverlay transitRouteOverlay = new TransitOverlay(this, baiduMap);
            baiduMap.setOnMarkerClickListener(transitRouteOverlay);
            overlay = transitRouteOverlay;

            TransitRouteLine routeLine = (TransitRouteLine) result.getRouteLines().get(0);
            transitRouteOverlay.setData(routeLine);
            transitRouteOverlay.addToMap();
            transitRouteOverlay.zoomToSpan();

        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        dismissProgress();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();

        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The WalkingOverlay is held through its WalkingRouteOverlay base type, which lets it
            // be stored in overlay and set as the marker listener like the other two.
            WalkingRouteOverlay walkingRouteOverlay = new WalkingOverlay(this, baiduMap);


            baiduMap.setOnMarkerClickListener(walkingRouteOverlay);
            overlay = walkingRouteOverlay;
            WalkingRouteLine routeLine = (WalkingRouteLine) result.getRouteLines().get(0);
            walkingRouteOverlay.setData(routeLine);
            walkingRouteOverlay.addToMap();
            walkingRouteOverlay.zoomToSpan();
        }
    }

    /**
     * Map taps need no handling here, since this screen has no info window to close.
     */
    @Override
    public void onMapClick(LatLng latLng) {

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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    boolean busy = false;

}
