// Stand-in for the Baidu map SDK's MapPoi: the stand-in map shows no points of interest, so this is only the listener's parameter type.
package com.baidu.mapapi.map;

public class MapPoi {
}
