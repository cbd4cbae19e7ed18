/*
 * Shows a Baidu map centred on the app's last known location and fills it with marks fetched as a
 * JSON list from a URL carried in the launching intent's "data" extra. initControls builds the map
 * and the optional title bar from that extra, then getPoint downloads the list on a pool thread
 * and posts it back through ThreadPoolUtils.handler to addPoint. addPoint creates one marker per
 * mark id and records it in two id-keyed SparseArrays, which later clicks and clears consult. A
 * Loadhead task replaces a marker's placeholder icon once its image loads. When a camera change
 * finishes with a new zoom, or far from the last centre while no markers exist, the list is
 * fetched again. Tapping a marker opens an HTML info window or runs the mark's click action.
 */
package com.gallenix.activity.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.ActionObj;
import com.gallenix.obj.MapMarkObj;
import com.gallenix.util.Cache.CacheManager;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.LocationPoint;
import com.gallenix.util.LocationUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.gallenix.util.interfaces.TitleOnClickListener;
import com.talberio.R;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图WebWidget
 */
public class MapActivity extends IActivity implements View.OnClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    // start 指向Activity控件
    MapView mMapView;
    ProgressBar prg_loading;
    LinearLayout layout_tog;
    Button btn_baidu_jia, btn_baidu_jian, btn_baidu_refresh, btn_ic_map_big;
    BaiduMap mBaiduMap;
    InfoWindow mInfoWindow;
    View mTitle, mLeft, mRight, mLay_Title;
    EditText mSearch;
    ImageView img_huodong;
    View mBg;
    TextView txt_page_title;
    // end
    String url;

    /**
     * Nothing shown in this class reads or writes this flag.
     */
    boolean mShowInfoing = false;
    /**
     * Zoom level of the last finished camera change; onMapStatusChangeFinish compares the new zoom
     * against it to decide on a refresh.
     */
    float mLastZoom = 0;

    View view_info;

    private InputMethodManager manager;

    /**
     * Markers on the map keyed by mark id; together with mMembers it must hold the same ids so
     * lookups in showWindows and clearMark agree.
     */
    private SparseArray<Marker> mMarkers = new SparseArray<Marker>();
    /**
     * Mark data keyed by the same id as mMarkers; showWindows reads the detail HTML or click
     * action from here.
     */
    private SparseArray<MapMarkObj> mMembers = new SparseArray<MapMarkObj>();

    List<MapMarkObj> mNeardatasList = new ArrayList<MapMarkObj>();
    List<MapMarkObj> allMemberlist = new ArrayList<MapMarkObj>();

    private Marker mAMarker = null;

    /**
     * Map centre at the end of the last finished camera change, seeded with the device location in
     * initControls.
     */
    LocationPoint mLastWifiLocation;

    /**
     * Bitmap memory cache keyed by a mark's markIcon string, shared by addPoint and Loadhead.
     */
    CacheManager<String, Bitmap> bitmapCacheManager;
    @Override
    protected void initControls() {
        // The Baidu SDK must be initialised before setContentView inflates the layout holding the
        // MapView, or the map view cannot be created.
        SDKInitializer.initialize(this.getApplication());
        setContentView(R.layout.map);
        bitmapCacheManager = app.getBitmapCache();
        // 初始化前端控件
        mLeft = (ImageView) findViewById(R.id.btn_back);
        mLay_Title = findViewById(R.id.layout_title);
        mTitle = (TextView) findViewById(R.id.txt_title);
        mSearch = (EditText) findViewById(R.id.edt_search);
        mRight = (TextView) findViewById(R.id.txt_rig);
        txt_page_title = (TextView) findViewById(R.id.txt_page_title);
        mMapView = (MapView) findViewById(R.id.map_wifi);
        btn_baidu_jian = (Button) findViewById(R.id.btn_baidu_jian);
        btn_baidu_jia = (Button) findViewById(R.id.btn_baidu_jia);
        prg_loading = (ProgressBar) findViewById(R.id.prg_loading);
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        btn_ic_map_big = (Button) findViewById(R.id.btn_ic_map_big);
        btn_ic_map_big.setOnClickListener(this);
        btn_baidu_refresh = (Button) findViewById(R.id.btn_baidu_refresh);
        btn_baidu_refresh.setOnClickListener(this);
        // 百度地图放大放小事件
        btn_baidu_jia.setOnClickListener(this);
        btn_baidu_jian.setOnClickListener(this);
        // 输入法的选择
        manager = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        // 重置地图状态到当前定位
        LocationPoint location = app.getLocation();
        MyLocationData locData = new MyLocationData.Builder()
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .accuracy(location.getRadius()).direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置缩放级别
        mLastZoom = 18;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
                location.getLatitude(), location.getLongitude()), mLastZoom);
        // 绑定zoom事件
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 地图点击事件
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        // 去掉地图控件
        int count = (mMapView).getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mBaiduMap.animateMapStatus(u);
        // 以当前定位作为上一次定位点
        mLastWifiLocation = location;
        super.initControls();
        app.addMedalLog("2.2");
        // 获取传递参数
        String data = getIntent().getStringExtra("data");
        // The title bar starts hidden and is shown only when the parsed action carries a
        // navigation bar.
        mLay_Title.setVisibility(View.GONE);
        // 标签解析处理
        try {
            ActionObj mWinObj = JsonUtil.fromJson(data,
                    ActionObj.class);
            if (mWinObj != null) {
                url = mWinObj.getData();
                Log.d("infozxq", "map url " + url);
                if (mWinObj.getNavigationBar() == null) {
                    mLay_Title.setVisibility(View.GONE);
                } else {
                    mLay_Title.setVisibility(View.VISIBLE);
                    if (mWinObj.getNavigationBar().getLeftButton() != null) {
                        mLeft.setVisibility(View.VISIBLE);
                        mLeft.setOnClickListener(new TitleOnClickListener(
                                this, mLeft, 1, mWinObj.getNavigationBar()
                                .getLeftButton()));
                    } else {
                        mLeft.setVisibility(View.GONE);
                    }
                    if (mWinObj.getNavigationBar().getRightButton() != null) {
                        mRight.setVisibility(View.VISIBLE);
                        mRight.setOnClickListener(new TitleOnClickListener(this,
                                mRight, 3, mWinObj.getNavigationBar()
                                .getRightButton()));
                    } else {
                        mRight.setVisibility(View.GONE);
                    }
                    if (mWinObj.getNavigationBar().getSearchBar() != null) {
                        mSearch.setVisibility(View.VISIBLE);
                        mSearch.setOnClickListener(new TitleOnClickListener(
                                this, mSearch, 2, mWinObj.getNavigationBar()
                                .getSearchBar()));
                        if (mWinObj.getNavigationBar().getSearchBar() != null
                                && mWinObj.getNavigationBar().getSearchBar()
                                .getData() != null) {
                            mSearch.setHint(mWinObj.getNavigationBar()
                                    .getSearchBar().getData());
                        }
                    } else {
                        mSearch.setVisibility(View.GONE);
                    }
                    if (mWinObj.getNavigationBar().getTitle() != null) {
                        mTitle.setVisibility(View.VISIBLE);
                        ((TextView) mTitle).setText(mWinObj.getNavigationBar()
                                .getTitle());
                    } else {
                        mTitle.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
        }
        // 获取点信息
        getPoint(url, 0d, 0d);
    }

    /**
     * Does nothing when url is null. Otherwise it shows the spinner, runs the GET on a pool thread
     * and parses the body as a list of MapMarkObj. A non-null list is posted to the handler for
     * addPoint. A second post always hides the spinner, so a failed request or bad JSON ends with
     * no markers added and the spinner gone. The lat and lng arguments play no part in the
     * request.
     */
    void getPoint(final String url, final double lat, final double lng) {
        if (url != null) {
            if (prg_loading != null) {
                prg_loading.setVisibility(View.VISIBLE);
            }
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String result = null;
                    try {
                        HttpUtil mhttpUtil = new HttpUtil();
                        result = mhttpUtil.httpGet(url);
                    } catch (Exception e) {
                        result = null;
                        e.printStackTrace();
                    }
                    if (result != null) {
                        try {
                            Type type = new TypeToken<List<MapMarkObj>>() {
                            }.getType();
                            final List<MapMarkObj> mNearMemberlist = JsonUtil
                                    .fromJson(result, type);
                            if (mNearMemberlist != null) {
                                ThreadPoolUtils.handler.post(new Runnable() {
                                    public void run() {
                                        addPoint(mNearMemberlist);
                                        Log.d("infozxq",
                                                "map :  "
                                                        + JsonUtil
                                                        .toJson(mNearMemberlist));
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Posted whatever the outcome, so the spinner is hidden even when the request
                    // or parsing failed.
                    ThreadPoolUtils.handler.post(new Runnable() {
                        public void run() {
                            if (prg_loading != null) {
                                prg_loading.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取回调的点
     */
    void addPoint(List<MapMarkObj> list) {
        // Adds each mark in turn. Ids that already have a marker are skipped inside addPoint, so a
        // refresh only adds marks that are new.
        if (list != null && !list.isEmpty()) {
            for (MapMarkObj obj : list) {
                addPoint(obj);
            }
        }
        prg_loading.setVisibility(View.GONE);
    }

    /**
     * 添加标注
     */
    public void addPoint(MapMarkObj mPoint) {
        // An exception inside, for example from a mark without an id, is swallowed and only that
        // mark is skipped.
        try {
            Marker marker = mMarkers.get(mPoint.getId());
            MapMarkObj obj = mMembers.get(mPoint.getId());
            // A mark whose id already has a marker is left untouched: its position and icon are
            // not updated.
            if (marker == null) {
                // A mark without a latitude or longitude gets no marker and is not recorded in
                // either array.
                if (mPoint.getLat() == null || mPoint.getLng() == null) {
                    return;
                }
                LatLng point = new LatLng(mPoint.getLat(), mPoint.getLng());
                Bundle bundle = new Bundle();
                // The id travels with the marker in its extra info; showWindows reads it back to
                // find the mark in mMembers.
                bundle.putInt("id", mPoint.getId());
                BitmapDescriptor wifiMaker;

                // Uses the cached icon when present; otherwise the marker starts with the bundled
                // default drawable until Loadhead swaps in the real image.
                Bitmap mbitmap= bitmapCacheManager.getFromMemoryCache(mPoint.getMarkIcon());
                if(mbitmap!=null){
                    wifiMaker = BitmapDescriptorFactory
                            .fromBitmap(mbitmap);
                }else{
                    wifiMaker = BitmapDescriptorFactory
                            .fromResource(R.drawable.shop_iwifi);
                }
                OverlayOptions option = new MarkerOptions().position(point)
                        .icon(wifiMaker).extraInfo(bundle);
                // Rebuilds the options with a z-index only when the mark supplies one, so the
                // map's default stacking applies otherwise.
                if (mPoint.getIndex() != null) {
                    option = new MarkerOptions().position(point)
                            .icon(wifiMaker).extraInfo(bundle)
                            .zIndex(mPoint.getIndex());
                }
                marker = (Marker) mBaiduMap.addOverlay(option);
                // Both arrays are written together so a marker is never tracked without its data.
                mMarkers.put(mPoint.getId(), marker);
                mMembers.put(mPoint.getId(), mPoint);
                // 缓存中没有图标时异步加载
                if (mbitmap == null) {
                    ThreadPoolUtils.execute(new Loadhead(mPoint, marker));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 去掉某一点
     */
    public void clearMark(List<MapMarkObj> list) {
        // A null or empty list removes nothing.
        if (list != null && !list.isEmpty()) {
            for (MapMarkObj obj : list) {
                clearMark(obj);
            }
        }
    }

    /**
     * 去掉某一点
     */
    public void clearMark(MapMarkObj mPoint) {
        // Removes the marker from the map and both arrays. The data entry is dropped even when no
        // marker exists for the id.
        if (mPoint == null) {
            return;
        }
        try {
            Marker marker = mMarkers.get(mPoint.getId());
            if (marker != null) {
                marker.remove();
                mMarkers.remove(mPoint.getId());
            }
            mMembers.remove(mPoint.getId());
        } catch (Exception ex) {

        }
    }

    /**
     * 清除所有标注
     */
    public void clearAllMark() {
        // mBaiduMap.clear() removes every overlay. The arrays must be emptied as well, or addPoint
        // would still find the old markers by id and never re-add them.
        try {
            if (mBaiduMap != null) {
                mBaiduMap.clear();
            }
            if (mMembers != null) {
                mMembers.clear();
            }
            if (mMarkers != null) {
                mMarkers.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化头像信息
     */
    Bitmap initMapheadIcon(final MapMarkObj obj) {
        // Renders a mark as an image: its markIcon is parsed as HTML into the name text view of an
        // inflated layout, and the view is then turned into a bitmap by ImageUtil.
        View iView = LayoutInflater.from(getBaseContext()).inflate(
                R.layout.map_near_head, null);
        TextView txt_name = (TextView) iView.findViewById(R.id.txt_name);
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            // Resolves each image source in the HTML. Sources that start with the checked prefix
            // are opened as a URL stream; all others are parsed as an integer resource id. Any
            // failure returns null for that image.
            public Drawable getDrawable(String source) {
                Log.d("infozxq", "source:" + obj.getId() + "   " + source);
                Drawable drawable = null;
                if (source.indexOf("httpp://") == 0) {
                    try {
                        URL url = new URL(source);
                        drawable = Drawable.createFromStream(url.openStream(),
                                "");

                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        drawable = null;
                    }
                } else {
                    try {
                        int rId = 0;

                        if (source.indexOf("R") != 0) {
                            rId = Integer.parseInt("R.drawable." + source);
                        } else {
                            rId = Integer.parseInt(source);
                        }
                        drawable = getResources().getDrawable(rId);
                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        drawable = null;
                    }
                }
                return drawable;
            }
        };
        txt_name.setText(Html.fromHtml(obj.getMarkIcon(), imageGetter, null));
        Bitmap mbitmap = ImageUtil.getBitmapFromView(iView);
        return mbitmap;
    }

    /**
     * 图已经覆盖的点
     */
    public void clearOverLayMemebr(SparseArray<Marker> markers,
                                   SparseArray<MapMarkObj> members) {
        // Thins out marks that sit closer together than calcShowMember allows at the current zoom.
        // On the first close pair found it removes the later mark and its marker, then restarts
        // the scan by recursing, so each call level removes one mark. Because each earlier pair
        // was already checked, the mark removed is always the one with the higher key. Example: at
        // zoom 18 the limit is 50 × 2.4 = 120 m, so of two marks 80 m apart, the one with the
        // higher id goes.
        int nsize = members.size();
        for (int i = 0; i < nsize; i++) {
            MapMarkObj obj = members.valueAt(i);
            int jsize = members.size();
            for (int j = 0; j < jsize; j++) {
                MapMarkObj objj = members.valueAt(j);
                double distance = DistanceUtil.getDistance(new LatLng(obj
                        .getLat(), obj.getLng()), new LatLng(objj.getLat(), objj
                        .getLng()));
                double mapdis = calcShowMember();
                // 开始移除
                if (!obj.getId().equals(objj.getId()) && distance < mapdis) {
                    members.remove(objj.getId());
                    Marker marker = markers.get(objj.getId());
                    if (marker != null) {
                        marker.remove();
                        markers.remove(objj.getId());
                    }
                    clearOverLayMemebr(markers, members);
                    return;
                }
            }
        }
    }

    /**
     * 按缩放级别计算展示的距离范围
     */
    int calcShowDistance() {
        // Maps the whole zoom level to a distance threshold. Levels not listed, such as 16 or
        // anything below 12, fall to 3000. At zoom 18.6 intValue gives 18, so the result is 750.
        int distance = 3000;
        Float level = mBaiduMap.getMapStatus().zoom;
        switch (level.intValue()) {
            case 20:
                distance = 150;
                break;
            case 19:
                distance = 300;
                break;
            case 18:
                distance = 750;
                break;
            case 17:
                distance = 1500;
                break;
            case 15:
                distance = 7500;
                break;
            case 14:
                distance = 15000;
                break;
            case 13:
                distance = 30000;
                break;
            case 12:
                distance = 75000;
                break;
            default:
                distance = 3000;
        }
        return distance;
    }

    double calcShowMember() {
        // Minimum spacing between shown marks: a base value per zoom level times 2.4. For example,
        // zoom 15 gives 500 × 2.4 = 1200. Level 11 and every unlisted level give 24000.
        Float level = mBaiduMap.getMapStatus().zoom;
        double b = 2.4;
        double x = 0d;
        switch (level.intValue()) {
            case 20:
                x = 10 * b;
                break;
            case 19:
                x = 20 * b;
                break;
            case 18:
                x = 50 * b;
                break;
            case 17:
                x = 100 * b;
                break;
            case 16:
                x = 200 * b;
                break;
            case 15:
                x = 500 * b;
                break;
            case 14:
                x = 1000 * b;
                break;
            case 13:
                x = 2000 * b;
                break;
            case 12:
                x = 5000 * b;
                break;
            case 11:
                x = 10000 * b;
                break;
            default:
                x = 10000 * b;
        }
        return x;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView has its own lifecycle and is destroyed together with the activity.
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is hidden while paused and made visible again in onResume.
        mMapView.setVisibility(View.GONE);
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Refreshes when the zoom changed, or when the centre moved past 20% of calcShowDistance
        // while no markers exist (&& binds before ||). Example: at zoom 18 the threshold is 750 ×
        // 0.2 = 150, so a 200-unit move with an empty map refetches. The LocationUtil result is
        // multiplied by 1000 before this comparison.
        if (mLastWifiLocation != null) {
            double dis = LocationUtil.getDistance(status.target.latitude,
                    mLastWifiLocation.getLatitude(), status.target.longitude,
                    mLastWifiLocation.getLongitude()) * 1000;
            if (dis > calcShowDistance() * 0.2 && mMarkers.size() == 0
                    || mLastZoom != status.zoom) {
                refreshMap();
            }
        }
        // The new centre and zoom are always stored, so the next comparison is made against this
        // change rather than an older one.
        mLastWifiLocation = new LocationPoint(status.target.latitude,
                status.target.longitude);
        mLastZoom = status.zoom;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public boolean onMarkerClick(Marker m) {
        showWindows(m);
        return false;
    }

    public void showWindows(Marker m) {
        try {
            // The id comes from the extra info set in addPoint. A marker without that bundle
            // throws, and the exception is swallowed.
            int i = m.getExtraInfo().getInt("id");
            MapMarkObj tempMapMarkObj = mMembers.get(i);
            // 触发显示详情或者是点击事件
            if (tempMapMarkObj != null
                    && tempMapMarkObj.getDetailWindows() != null) {
                // Closes any open window first, so only one info window is shown at a time.
                mBaiduMap.hideInfoWindow();
                view_info = LayoutInflater.from(getBaseContext()).inflate(
                        R.layout.map_windows, null);
                WebView mWebView = (WebView) view_info
                        .findViewById(R.id.webView1);
                mWebView.setBackgroundResource(R.drawable.bg_wifi_info);
                mWebView.loadDataWithBaseURL(null,
                        tempMapMarkObj.getDetailWindows(),
                        "text/html", "utf-8", null);
                // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                mInfoWindow = new InfoWindow(view_info, m.getPosition(), -47);
                // 显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
            } else if (tempMapMarkObj != null
                    && tempMapMarkObj.getMarkClick() != null) {
                (new TitleOnClickListener(this, tempMapMarkObj.getMarkClick()))
                        .onClick(null);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onMapClick(LatLng loc) {
        // A tap on empty map closes the open info window and drops its reference.
        mBaiduMap.hideInfoWindow();
        mInfoWindow = null;
    }

    @Override
    public boolean onMapPoiClick(MapPoi loc) {
        return false;
    }

    /**
     * 放大地图
     */
    void addMapZoom() {
        try {
            // Keeps the current centre and animates to the zoom plus one. When the map reports the
            // finished change, the zoom differs from mLastZoom and onMapStatusChangeFinish
            // refetches the marks.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(mBaiduMap.getMapStatus().target.latitude,
                            mBaiduMap.getMapStatus().target.longitude),
                    mBaiduMap.getMapStatus().zoom + 1);
            mBaiduMap.animateMapStatus(u);
        } catch (Exception ex) {

        }
    }

    /**
     * 缩小地图
     */
    void subMapZoom() {
        try {
            // Same as addMapZoom but one level out, which also leads to a refetch once the change
            // finishes.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(mBaiduMap.getMapStatus().target.latitude,
                            mBaiduMap.getMapStatus().target.longitude),
                    mBaiduMap.getMapStatus().zoom - 1);
            mBaiduMap.animateMapStatus(u);
        } catch (Exception ex) {

        }
    }

    /**
     * 刷新地图
     */
    public void refreshMap() {
        // Refetches the same URL; markers already present stay, and only new ids are added.
        getPoint(url, 0d, 0d);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_baidu_jia:
                addMapZoom();// 放大
                break;
            case R.id.btn_baidu_jian:
                subMapZoom();// 缩小
                break;
            case R.id.btn_ic_map_big:
                // Re-centres on the app's current location while keeping the present zoom, after
                // closing any open info window.
                LocationPoint location = app.getLocation();
                MyLocationData locData = new MyLocationData.Builder()
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .accuracy(location.getRadius()).direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.hideInfoWindow();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location
                                .getLongitude()), mBaiduMap.getMapStatus().zoom);
                mBaiduMap.animateMapStatus(u);
                break;
            case R.id.btn_baidu_refresh:
                // Falls through into default, which only breaks.
                refreshMap();// 刷新地图
            default:
                break;
        }
    }

    /**
     * 异步加载标注图标
     */
    private class Loadhead implements Runnable {
        /**
         * The mark whose icon is loaded and the marker that receives it, both fixed when the task
         * is created in addPoint.
         */
        MapMarkObj obj;
        Marker marker;

        public Loadhead(MapMarkObj obj, Marker marker) {
            this.obj = obj;
            this.marker = marker;
        }

        @Override
        public void run() {
            // Runs on a pool thread. The icon is applied through ThreadPoolUtils.handler, the same
            // handler getPoint uses to reach addPoint. If no bitmap is found, the marker keeps its
            // default drawable.
            try {
                Bitmap mbitmap = loadphoto();
                if (mbitmap != null) {
                    final BitmapDescriptor wifiMaker = BitmapDescriptorFactory
                            .fromBitmap(mbitmap);
                    if (wifiMaker != null)
                        ThreadPoolUtils.handler.post(new Runnable() {
                            public void run() {
                                marker.setIcon(wifiMaker);
                            }
                        });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Bitmap loadphoto() {
            // Checks the memory cache again, since another task may have loaded the same icon in
            // the meantime. A loaded image is stored under its markIcon key so later addPoint
            // calls use it directly.
            Bitmap mbitmap = bitmapCacheManager.getFromMemoryCache(obj.getMarkIcon());
            if(mbitmap==null){
                mbitmap     = ImageUtil.loadDrawable(getApplicationContext(), obj.getMarkIcon());
                if(mbitmap!=null){
                    bitmapCacheManager.addToMemoryCache(obj.getMarkIcon(),mbitmap);
                }
            }
            return mbitmap;
        }
    }
}
