/*
 * Add-Wi-Fi button on the shop edit form: it collects SSIDs from the current scan results of
 * Session's data service and shows them in a dialog. The name picked is appended to selectedWifis
 * as a DicObj.
 */
package com.talberio.activity.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.view.View;

import com.talberio.activity.Session;
import com.talberio.obj.DicObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the Wi-Fi networks around that are not listed yet; the one chosen joins the shop's list.
 */
public class ShopUpdateWifiAddListener implements View.OnClickListener {
	final ShopUpdateActivity activity;

	public ShopUpdateWifiAddListener(ShopUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final List<String> names = new ArrayList<String>();
		for (ScanResult r : Session.getDataService().getScanResults()) {
			// A name is skipped if it is already offered, already selected or empty: scans of A,
			// A, B and an empty SSID, with B selected, offer only A.
			boolean listed = names.contains(r.SSID);
			for (DicObj wifi : activity.selectedWifis)
				listed |= wifi.getName().equals(r.SSID);
			if (!listed && !r.SSID.isEmpty())
				names.add(r.SSID);
		}
		new AlertDialog.Builder(activity).setTitle("添加WiFi").setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DicObj wifi = new DicObj();
				// which indexes the same list the dialog was built from.
				wifi.setName(names.get(which));
				activity.selectedWifis.add(wifi);
				activity.wifiAdapter.notifyDataSetChanged();
				activity.updateWifiListHeight();
			}
		}).show();
	}
}
