/*
 * Holds string key names; none is final, so any code can reassign them.
 */
package com.talberio.db;

public class DBConstants {
	public static String CITYLIST = "cityList";
	public static String ISETTING = "setting";
	public static String MAINLEFTMENU = "mainLeftMenu";
	public static String KEYWORD = "keyword";
	public static String HISTORYKEYWORD = "historykeyword";
}
