package com.talberio.activity.map;

import android.content.Context;
import android.widget.Toast;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.util.JsonUtil;

/**
 * Shows the Wi-Fi found for the search; an empty answer says so.
 */
public class SearchResultsTask extends ApiTask {
	MapWifiSearchActivity screen;

	public SearchResultsTask(MapWifiSearchActivity screen, Context context, String service, String method) {
		super(context, service, method);
		this.screen = screen;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getError() != ErrorCode.OK) {
			Toast.makeText(screen, result.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		screen.results = JsonUtil.fromJson((String) result.getData(), new WifiListTypeToken(screen).getType());
		screen.adapter.notifyDataSetChanged();
		if (screen.results.isEmpty())
			Toast.makeText(screen, "没有找到Wi-Fi", Toast.LENGTH_SHORT).show();
	}
}
