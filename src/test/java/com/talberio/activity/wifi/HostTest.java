/*
 * Checks the host list built from an ARP table: a temp file in the /proc/net/arp layout is parsed
 * by ScanHostActivity.readArp into the static ScanHostActivity.hosts, which a HostActivity built
 * afterwards shows as a count and a list sorted by address.
 */
package com.talberio.activity.wifi;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.activity.StartFlowTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

	@Test
	public void scanListsTheKnownHostsInAddressOrder() throws Exception {
		ScanHostActivity scan = Robolectric.buildActivity(ScanHostActivity.class).setup().get();
		// The HostActivity returned here is dropped; the screen checked below is built only after
		// hosts has been set, because it reads the list when it is created.
		StartFlowTest.next(scan, HostActivity.class);

		File arp = File.createTempFile("arp", null);
		FileWriter out = new FileWriter(arp);
		out.write("IP address       HW type     Flags       HW address            Mask     Device\n"
				+ "192.168.1.10     0x1         0x2         02:00:00:00:00:10     *        wlan0\n"
				+ "192.168.1.20     0x1         0x0         00:00:00:00:00:00     *        wlan0\n"
				+ "192.168.1.9      0x1         0x2         02:00:00:00:00:09     *        wlan0\n");
		out.close();
		ScanHostActivity.hosts = ScanHostActivity.readArp(arp.getPath());
		HostActivity hosts = Robolectric.buildActivity(HostActivity.class).setup().get();
		assertEquals("2", ((TextView) hosts.findViewById(R.id.txt_count)).getText().toString());
		ListView list = (ListView) hosts.findViewById(R.id.list_host);
		assertEquals("192.168.1.9", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("192.168.1.10", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getText().toString());
	}
}
