/*
 * Three arrays are indexed in parallel: CITIES[i] lists the cities of PROVINCES[i], and
 * COUNTIES[i][j] lists the districts of CITIES[i][j]. For example, PROVINCES[1] "浙江" gives
 * CITIES[1][2] "温州" and COUNTIES[1][2][0] "鹿城区". Adding a province needs a row in all three
 * arrays.
 */
package com.gallenix.util.calendar;

/**
 * Provinces, their cities and the cities' districts for the region wheels. Every province has
 * three cities and every city three districts, because EditDatumActivity reads one wheel's index
 * into the next wheel's list before resetting it.
 */
public class AddressData {
	public static final String[] PROVINCES = { "广东", "浙江", "江苏", "四川" };

	public static final String[][] CITIES = {
			{ "广州", "深圳", "珠海" },
			{ "杭州", "宁波", "温州" },
			{ "南京", "苏州", "无锡" },
			{ "成都", "绵阳", "乐山" } };

	public static final String[][][] COUNTIES = {
			{ { "越秀区", "天河区", "海珠区" }, { "福田区", "南山区", "罗湖区" }, { "香洲区", "斗门区", "金湾区" } },
			{ { "上城区", "西湖区", "拱墅区" }, { "海曙区", "江北区", "鄞州区" }, { "鹿城区", "龙湾区", "瓯海区" } },
			{ { "玄武区", "秦淮区", "鼓楼区" }, { "姑苏区", "吴中区", "相城区" }, { "梁溪区", "滨湖区", "惠山区" } },
			{ { "锦江区", "青羊区", "武侯区" }, { "涪城区", "游仙区", "安州区" }, { "市中区", "沙湾区", "五通桥区" } } };
}
