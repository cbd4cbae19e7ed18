/*
 * Lists the last Wi-Fi scan. onCreateView builds the list with its adapter and fills it once.
 * refresh can be called again later to redraw from the data service's current scan results, as
 * converted by WifiUtils.toWifiList.
 */
package com.talberio.activity.wifi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talberio.R;
import com.talberio.data.WifiUtils;
import com.talberio.framework.IApplication;
import com.talberio.obj.WifiObj;

/**
 * The Wi-Fi access points of the last scan: name, signal and security.
 */
public class ApFragment extends Fragment {
	ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro, container, false);
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_intro);
		((ListView) view.findViewById(R.id.list_items)).setAdapter(adapter);
		refresh();
		return view;
	}

	public void refresh() {
		// The adapter exists only after onCreateView, so an earlier refresh does nothing.
		if (adapter == null)
			return;
		// Cleared first so that each refresh shows only the latest scan instead of appending to
		// the old rows.
		adapter.clear();
		// Needs the fragment to be attached, because getActivity() supplies the application.
		IApplication app = (IApplication) getActivity().getApplication();
		for (WifiObj wifi : WifiUtils.toWifiList(app.getDataService().getScanResults()))
			adapter.add(wifi.getSsid() + "\n" + wifi.getSignalText() + "  " + wifi.getSecureText());
	}
}
