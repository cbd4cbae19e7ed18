/*
 * Orders distance objects by ascending distance; any null distance throws NullPointerException.
 */
package com.talberio.obj;

import java.util.Comparator;

public class DistanceComparator implements Comparator<DistanceObj> {
	@Override
	public int compare(DistanceObj i, DistanceObj j) {
		return i.getDistance().compareTo(j.getDistance());
	}
}
