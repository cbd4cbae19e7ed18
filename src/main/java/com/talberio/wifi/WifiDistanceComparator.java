/*
 * Sorts WifiObj entries by distance, nearest first; both entries need a non-null distance.
 */
package com.talberio.wifi;

import com.gallenix.obj.WifiObj;

import java.util.Comparator;

// 距离由近到远排序
public class WifiDistanceComparator implements Comparator<WifiObj>
{

    @Override
    public int compare(WifiObj lhs, WifiObj rhs)
    {
        return lhs.getDistance().compareTo(rhs.getDistance());
    }

}
