/*
 * Lists Wi-Fi search results for the map screen. When the intent carries "data" JSON, that cached
 * list is decoded and shown without a request. Otherwise a filter is decoded from the "filter"
 * extra (lat, lng and radius as set by the map screen), and a getNearWifis request is sent for one
 * page of 20 detailed entries.
 */
package com.talberio.activity.map;

import android.text.TextUtils;
import android.widget.ListView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.WifiFilterObj;
import com.talberio.obj.WifiObj;
import com.talberio.util.Argument;
import com.talberio.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MapWifiSearchActivity extends BaseActivity {

	ListView listView;
	
	WifiListAdapter adapter;
	List<WifiObj> results = new ArrayList<WifiObj>();
	/**
	 * Sent as the "pos" paging argument; it starts at 0 for the first page.
	 */
	private int offset = 0;
	
	@Override
	protected void init() {
		setContentView(R.layout.map_wifi_search);
		listView = (ListView) findViewById(R.id.lst_data);
		adapter = new WifiListAdapter(this, this);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ResultItemClickListener(this));
		
		String data = getIntent().getStringExtra("data");
		if (! TextUtils.isEmpty(data)) {
			Type lt = new WifiListTypeToken(this).getType();
			results = JsonUtil.fromJson(data, lt);
			adapter.notifyDataSetChanged();
		}
		else {
			ApiTask ntk = new SearchResultsTask(this, this, "wifiApi", "getNearWifis");
			String fjson = getIntent().getStringExtra("filter");
			// Without a filter extra, an empty filter is used instead.
			WifiFilterObj filter = new WifiFilterObj();
			if (! TextUtils.isEmpty(fjson)) {
				filter = JsonUtil.fromJson(fjson, WifiFilterObj.class);
			}
			// Falls back to type code 1 when the filter has no type, and to an empty city name
			// when it has no city.
			int wt = 1;
			if (filter.getType() != null) {
				wt = filter.getType().getValue();
			}
			String fk = filter.getKeyword();
			String pcity = "";
			if (filter.getCity() != null) {
				pcity = filter.getCity().getName();
			}
			ntk.setArguments(new Argument("city", pcity), new Argument("k", fk), 
					new Argument("lng", filter.getLng()), new Argument("lat", filter.getLat()), 
					new Argument("m", filter.getM()), new Argument("size", 20), new Argument("pos", offset), 
					new Argument("detail", 1),
					new Argument("t", wt));
			ntk.execute();
		}
		
		super.init();
	}
	
}
