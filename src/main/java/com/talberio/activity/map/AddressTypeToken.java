/*
 * Gson TypeToken subclass that captures List<AddressObj> as a generic type for parsing JSON; it
 * does not keep the screen argument.
 */
package com.talberio.activity.map;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.talberio.obj.AddressObj;

import java.util.List;

/**
 * The type of an address list in JSON.
 */
public class AddressTypeToken extends TypeToken<List<AddressObj>> {
	public AddressTypeToken(Activity screen) {
	}
}
