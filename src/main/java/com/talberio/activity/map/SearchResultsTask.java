/*
 * API task that fills the Wi-Fi search screen's results from the answer and redraws its list. A
 * failed call goes to fail and leaves the earlier results as they were.
 */
package com.talberio.activity.map;

import android.content.Context;
import android.widget.Toast;

import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;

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
		if (!ok(result)) {
			fail(result);
			return;
		}
		// The field is replaced before the adapter is notified, so the redraw sees the new
		// results.
		screen.results = read(result, new WifiListTypeToken(screen).getType());
		screen.adapter.notifyDataSetChanged();
		// An empty list still replaces the old results, so the list is cleared before the toast
		// shows.
		if (screen.results.isEmpty())
			Toast.makeText(screen, "没有找到Wi-Fi", Toast.LENGTH_SHORT).show();
	}
}
