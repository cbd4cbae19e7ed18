/*
 * Lets the user pick an address by panning a map. The map first centres on the app's stored
 * location at zoom 17. Each time panning or zooming finishes, the map centre is reverse-geocoded,
 * and a successful result is shown and kept. The send button returns the last kept address and
 * coordinates to the caller as a result intent. One GeoCoder is created with the controls, used by
 * onResume and the map-status callback, and destroyed in onDestroy.
 */
package com.gallenix.activity.map;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.gallenix.framework.IActivity;
import com.talberio.R;

/**
 * 地址详情地图定位演示
 * 
 */
public class MapAddressDetailActivity extends IActivity implements OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener {
	
	private TextView txt_addres,txt_send;
	private ImageButton btn_back;
	private ProgressBar prg_loading;
	private LinearLayout lay;
	private ImageView img_line;
	/**
	 * maddres, mlatitude and mlongitude hold the last successful reverse-geocode result; until one
	 * arrives they are null and 0.0.
	 */
	private String maddres;
	private double mlatitude;
	private double mlongitude;
	/**
	 * Shared by onResume and onMapStatusChangeFinish; every lookup, whichever started it, is
	 * answered in onGetReverseGeoCodeResult.
	 */
	GeoCoder mSearch = null;

	BaiduMap mBaiduMap=null;
	MapView mMapView=null;

	@Override
	protected void initControls() {
		setContentView(R.layout.activity_addressdetail);
		txt_addres=(TextView)findViewById(R.id.txt_addres);
		txt_send=(TextView)findViewById(R.id.txt_send);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		prg_loading = (ProgressBar) findViewById(R.id.dialog_progressBar);
		lay=(LinearLayout)findViewById(R.id.lay);
		img_line=(ImageView)findViewById(R.id.img_line);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		// 隐藏地图自带的logo和缩放控件
		int count = mMapView.getChildCount();
		// Hides every direct ImageView or ZoomControls child of the map view, leaving only the map
		// content visible.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView || child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		
		//设置地图中心点
		MapStatusUpdate u =MapStatusUpdateFactory.newLatLngZoom(new LatLng(app.getLocation().getLatitude(), app.getLocation().getLongitude()), 17);
		mBaiduMap.animateMapStatus(u);

		// Without this registration, panning would never trigger a new address lookup.
		mBaiduMap.setOnMapStatusChangeListener(this);

		mSearch = GeoCoder.newInstance();
		// Results reach this activity only through the listener set here, so it must be set before
		// any reverseGeoCode call.
		mSearch.setOnGetGeoCodeResultListener(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		txt_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// These extras carry whatever the last successful lookup stored; if none
				// succeeded, "addres" is null and both coordinates are 0.0.
				intent.putExtra("addres", maddres);
				intent.putExtra("latitude", mlatitude);
				intent.putExtra("longitude", mlongitude);
				MapAddressDetailActivity.this.setResult(RESULT_OK, intent);
				MapAddressDetailActivity.this.finish();
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Looks up the current map centre so the address panel fills without the user having to
		// pan first.
		mMapView.onResume();
		// 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
        .location(mBaiduMap.getMapStatus().target));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Releases the geocoder created in initControls; later lookups would need a new instance.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure only a toast is shown; the previously kept address and coordinates stay as
		// they were.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapAddressDetailActivity.this, "位置获取失败！",
					Toast.LENGTH_LONG).show();
			return;
		}
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapAddressDetailActivity.this, "位置获取失败！",
					Toast.LENGTH_LONG).show();
			return;
		}
		// On success the divider image and address text are shown and lay is hidden.
		img_line.setVisibility(View.VISIBLE);
		lay.setVisibility(View.GONE);
		txt_addres.setVisibility(View.VISIBLE);
		txt_addres.setText(""+result.getAddress());
		maddres=result.getAddress();
		// Coordinates come from the geocode result's location, not from the map target that was
		// sent.
		mlatitude=result.getLocation().latitude;
		mlongitude=result.getLocation().longitude;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	/**
	 * Each finished pan or zoom starts one new lookup for the map's current centre.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// 反Geo搜索
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(mBaiduMap.getMapStatus().target));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}
}
