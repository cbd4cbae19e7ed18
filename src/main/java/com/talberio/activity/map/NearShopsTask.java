/*
 * API task whose result updates the shop map. It hides the loading bar, stores the shops, adds
 * markers for shops not yet on the map and updates the list button. Both markers and shopsById are
 * keyed by shop id and only grow here, so a shop from an earlier search keeps its marker and is
 * not drawn twice.
 */
package com.talberio.activity.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopObj;

import java.util.List;

/**
 * Puts the shops found around the map's centre on the map, one marker each with its type's icon,
 * and offers their list; an empty answer hides the list and says so, and a keyword is then searched
 * as a place around the centre.
 */
public class NearShopsTask extends ApiTask {
	MapShopActivity map;

	public NearShopsTask(MapShopActivity map, Context context, String service, String method) {
		super(context, service, method);
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(ModelApi result) {
		// Hidden before the result check so that a failed call also clears it.
		map.loadingBar.setVisibility(View.GONE);
		if (!ok(result)) {
			fail(result);
			return;
		}
		// The result's data is taken as an already parsed shop list.
		List<ShopObj> list = (List<ShopObj>) result.getData();
		// An empty answer is stored as null rather than as an empty list.
		map.shops = list.isEmpty() ? null : list;
		for (ShopObj shop : list) {
			map.shopsById.put(shop.getId(), shop);
			// A shop that already has a marker keeps it, while its shopsById entry is still
			// refreshed above.
			if (map.markers.get(shop.getId()) == null) {
				Bundle bundle = new Bundle();
				// The id in the marker's extra bundle is how a tapped marker is traced back to its
				// shop.
				bundle.putInt("id", shop.getId());
				map.markers.put(shop.getId(), (Marker) map.baiduMap.addOverlay(new MarkerOptions()
						.position(new LatLng(shop.getLat(), shop.getLng()))
						.icon(BitmapDescriptorFactory.fromResource(map.getMarkerIcon(shop.getTypeId()))).extraInfo(bundle)));
			}
		}
		if (list.isEmpty()) {
			map.resultButton.setVisibility(View.GONE);
			Toast.makeText(map, "附近没有找到店铺", Toast.LENGTH_SHORT).show();
			String key = map.searchEdit.getText().toString();
			// With an empty keyword nothing more happens; otherwise a place search runs around the
			// map's current centre within getSearchRadius.
			if (key.length() > 0)
				map.poiSearch.searchNearby(new PoiNearbySearchOption().keyword(key)
						.location(map.baiduMap.getMapStatus().target).radius(map.getSearchRadius()));
		} else {
			// The label carries the shop count in brackets, so 7 shops show 7.
			map.resultButton.setText("列表(" + list.size() + ")");
			map.resultButton.setVisibility(View.VISIBLE);
		}
	}
}
