/*
 * Works without a layout. onCreate reads the ARP table into the static hosts list, opens
 * HostActivity and finishes, so going back skips this screen. The list is static and read through
 * getHosts, so it outlives this activity. readArp returns an empty list when the file cannot be
 * read.
 */
package com.talberio.activity.wifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talberio.obj.HostObj;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the hosts of the local network the device knows (its ARP table), then shows them in
 * HostActivity.
 */
public class ScanHostActivity extends Activity {
	static List<HostObj> hosts = new ArrayList<HostObj>();

	public static List<HostObj> getHosts() {
		return hosts;
	}

	/** The complete entries of an ARP table (IP address, HW type, flags, HW address, mask, device). */
	static List<HostObj> readArp(String file) {
		List<HostObj> found = new ArrayList<HostObj>();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			// The first line is the column header and is skipped.
			in.readLine();
			for (String line; (line = in.readLine()) != null;) {
				String[] cols = line.trim().split("\\s+");
				if (cols.length >= 4 && !cols[3].equals("00:00:00:00:00:00"))
					found.add(new HostObj(cols[0], cols[3]));
			}
			in.close();
		} catch (Exception e) {
		}
		return found;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the whole list each time this screen opens.
		hosts = readArp("/proc/net/arp");
		startActivity(new Intent(this, HostActivity.class));
		finish();
	}
}
