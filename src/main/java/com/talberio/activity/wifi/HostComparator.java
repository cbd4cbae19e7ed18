/*
 * Sorts hosts by IPv4 address, comparing each part as a number rather than as text.
 */
package com.talberio.activity.wifi;

import android.content.Context;

import com.talberio.obj.HostObj;

import java.util.Comparator;

/**
 * Orders hosts by address, number by number (192.168.1.9 before 192.168.1.10).
 */
public class HostComparator implements Comparator<HostObj> {

	public HostComparator(Context context) {
	}

	@Override
	public int compare(HostObj a, HostObj b) {
		// The dot is escaped because split takes a regex, where a bare dot matches any character.
		String[] x = a.getIp().split("\\."), y = b.getIp().split("\\.");
		for (int i = 0; i < Math.min(x.length, y.length); i++)
			if (!x[i].equals(y[i]))
				return Integer.parseInt(x[i]) - Integer.parseInt(y[i]);
		// When one address is a prefix of the other, the shorter one sorts first.
		return x.length - y.length;
	}
}
