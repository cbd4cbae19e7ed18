package com.gallenix.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gallenix.framework.IApplication;
import com.talberio.R;

/**
 * Navigation choices for a place: Baidu Maps or Amap (the installed map app takes over), or cancel.
 */
public class SelectMapPopupWindow extends PopupWindow {

	public SelectMapPopupWindow(final Activity context, final double lat, final double lng, final String name, IApplication app) {
		super(LayoutInflater.from(context).inflate(R.layout.select_map_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.select_map_baidu_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(context, "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + name + "&mode=driving");
			}
		});
		view.findViewById(R.id.select_map_amap_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(context, "androidamap://navi?sourceApplication=gallenix&lat=" + lat + "&lon=" + lng + "&dev=0&style=2");
			}
		});
		view.findViewById(R.id.select_map_cancel_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	void open(Activity context, String uri) {
		dismiss();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
			Toast.makeText(context, "未安装该地图应用", Toast.LENGTH_SHORT).show();
		}
	}
}
