// Stand-in for the Baidu search SDK's PoiSearch: the code only declares a field of this type, so it has no members.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
}
