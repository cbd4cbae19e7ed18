/*
 * Gives Gson the full generic type List<ShopObj>, which erasure would otherwise lose, for parsing
 * shop lists.
 */
package com.talberio.activity.map;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.talberio.obj.ShopObj;

import java.util.List;

/**
 * The type of a shop list in JSON.
 */
public class ShopListTypeToken extends TypeToken<List<ShopObj>> {
	public ShopListTypeToken(Activity screen) {
	}
}
