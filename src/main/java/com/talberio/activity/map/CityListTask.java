/*
 * API task that loads the city list for whichever map screen built it, and exactly one of shopMap
 * and wifiMap is set. A failed result goes to fail and adds nothing. A successful one is parsed
 * and added to the screen's cities, then the shop map shows its picker or the Wi-Fi map shows its
 * dialog.
 */
package com.talberio.activity.map;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.DicObj;

import java.util.List;

/**
 * Loads the cities that have shops into a map screen's list, then offers the choice of them.
 */
public class CityListTask extends ApiTask {
	MapShopActivity shopMap;
	MapWifiActivity wifiMap;

	public CityListTask(MapShopActivity map, Context context, String service, String method, Object obj) {
		super(context, service, method, obj);
		shopMap = map;
	}

	public CityListTask(MapWifiActivity map, Context context, String service, String method, Object obj) {
		super(context, service, method, obj);
		wifiMap = map;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (!ok(result)) {
			fail(result);
			return;
		}
		// The anonymous TypeToken subclass keeps the full List<DicObj> type for parsing.
		List<DicObj> cities = read(result, new TypeToken<List<DicObj>>() {}.getType());
		if (shopMap != null) {
			// addAll appends to the screen's list rather than replacing it.
			shopMap.cities.addAll(cities);
			shopMap.showCityPicker();
		} else {
			wifiMap.cities.addAll(cities);
			wifiMap.showCityDialog();
		}
	}
}
