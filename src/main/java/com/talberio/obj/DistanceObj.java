/*
 * Exposes a distance so that DistanceComparator can sort objects by it.
 */
package com.talberio.obj;

public interface DistanceObj {
	Double getDistance();
}
