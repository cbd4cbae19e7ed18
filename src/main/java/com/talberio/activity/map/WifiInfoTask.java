package com.talberio.activity.map;

import android.content.Context;

import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.WifiObj;
import com.talberio.util.JsonUtil;

/**
 * Fills the info window of a Wi-Fi of no shop: its name and who shared it.
 */
public class WifiInfoTask extends ApiTask {
	MapWifiActivity map;

	public WifiInfoTask(MapWifiActivity map, Context context, String service, String method, Integer id) {
		super(context, service, method, id);
		this.map = map;
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		if (result.getError() == ErrorCode.OK) {
			WifiObj wifi = JsonUtil.fromJson((String) result.getData(), WifiObj.class);
			map.ssidText.setText(wifi.getSsid());
			map.memberText.setText(wifi.getShareByName() == null ? "" : "分享者：" + wifi.getShareByName());
		}
	}
}
