/*
 * Lists the hosts gathered by ScanHostActivity. The list it returns is sorted in place with
 * HostComparator, and its size is shown in two text views. A HostAdapter built on this activity
 * fills the list view, and a listener is attached to the back button.
 */
package com.talberio.activity.wifi;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.HostObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HostActivity extends BaseActivity {
	List<HostObj> hosts = new ArrayList<HostObj>();
	private ListView hostList;
	private ImageButton backButton;
	private TextView imageCountText;
	private TextView countText;
	private HostAdapter hostAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_host);

		// Hosts come from a static accessor on the scan screen, not from the intent.
		hosts = ScanHostActivity.getHosts();
		Collections.sort(hosts, new HostComparator(
				this));

		imageCountText = (TextView) this.findViewById(R.id.txt_image);
		countText = (TextView) this.findViewById(R.id.txt_count);
		hostList = (ListView) this.findViewById(R.id.list_host);
		backButton = (ImageButton) this.findViewById(R.id.btn_back);

		imageCountText.setText(String.valueOf(hosts.size()));
		countText.setText(String.valueOf(hosts.size()));
		hostAdapter = new HostAdapter(this, this);
		hostList.setAdapter(hostAdapter);

		backButton.setOnClickListener(new HostBackClickListener(this));
	}
}
