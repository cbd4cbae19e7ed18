/*
 * Single-choice listener for a map screen's city dialog, and the constructor used sets exactly one
 * of shopMap and wifiMap. The picked index becomes that screen's cityIndex and selects the city
 * from its cities list. The city's name goes into the screen's city field and label, and on the
 * Wi-Fi map the city also goes into its filter.
 */
package com.talberio.activity.map;

import android.content.DialogInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.talberio.obj.DicObj;

/**
 * A city picked on a map screen: it becomes the city searched in, and the map moves to it (its
 * attributes hold "lng,lat"), which starts the search there.
 */
public class CityChoiceListener implements DialogInterface.OnClickListener {
	MapShopActivity shopMap;
	MapWifiActivity wifiMap;

	public CityChoiceListener(MapShopActivity map) {
		shopMap = map;
	}

	public CityChoiceListener(MapWifiActivity map) {
		wifiMap = map;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		DicObj city;
		BaiduMap baiduMap;
		if (shopMap != null) {
			// which is the index in the dialog's list, which has to match the order of the cities
			// list.
			shopMap.cityIndex = which;
			city = shopMap.cities.get(which);
			shopMap.cityName = city.getName();
			shopMap.cityText.setText(city.getName());
			baiduMap = shopMap.baiduMap;
		} else {
			wifiMap.cityIndex = which;
			city = wifiMap.cities.get(which);
			wifiMap.city = city.getName();
			wifiMap.filter.setCity(city);
			wifiMap.cityText.setText(city.getName());
			baiduMap = wifiMap.baiduMap;
		}
		// pos[1] becomes the latitude and pos[0] the longitude, so "116.4,39.9" gives LatLng(39.9,
		// 116.4) at a fixed zoom of 12.
		String[] pos = city.getAttributes().split(",");
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0])), 12));
	}
}
