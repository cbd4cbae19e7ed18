/*
 * Sorts WifiObj entries by signal level, strongest first, by comparing the operands swapped.
 */
package com.talberio.wifi;

import com.gallenix.obj.WifiObj;

import java.util.Comparator;

// 信号由强到弱排序
public class WifiLevelComparator implements Comparator<WifiObj>
{

    @Override
    public int compare(WifiObj lhs, WifiObj rhs)
    {
        return rhs.getLevel().compareTo(lhs.getLevel());
    }

}
