/*
 * Static state shared across screens; both fields stay null until assigned.
 */
package com.gallenix.shop;

import java.util.List;

/**
 * The shop pages' shared choices: the city picked for the search and the shop types loaded.
 */
public class ShopActivity {
	public static String city;
	public static List<DicObj> mTypeDic;
}
