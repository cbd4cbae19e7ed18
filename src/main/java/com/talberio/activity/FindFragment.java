/*
 * Each onCreateView builds the list, starts a getFarWifis request with the session's location and
 * fills the adapter when the answer arrives. Each Wi-Fi becomes one two-line string.
 */
package com.talberio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.config.ErrorCode;
import com.talberio.config.ModelApi;
import com.talberio.obj.WifiObj;
import com.talberio.util.Argument;

import java.util.List;

/**
 * The Wi-Fi shared around the user's place, nearest first, from the backend.
 */
public class FindFragment extends Fragment {
	ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro, container, false);
		// The rows use item_intro; the adapter starts empty.
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_intro);
		((ListView) view.findViewById(R.id.list_items)).setAdapter(adapter);
		ApiTask task = new ApiTask(getActivity(), "wifiApi", "getFarWifis") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(ModelApi result) {
				// A failed answer leaves the list empty.
				if (result.getError() == ErrorCode.OK)
					for (WifiObj wifi : (List<WifiObj>) result.getData())
						adapter.add(wifi.getSsid() + "\n" + (wifi.getShopName() != null ? wifi.getShopName() : wifi.getSecureText()) + "  "
								+ Math.round(wifi.getDistance()) + "米");
			}
		};
		// First page only: 20 entries from position 0; it needs a location in Session before the
		// view is built.
		task.addArgs(new Argument("lng", Session.getLocation().getLongitude()), new Argument("lat", Session.getLocation().getLatitude()),
				new Argument("pos", 0), new Argument("size", 20));
		task.execute();
		return view;
	}
}
