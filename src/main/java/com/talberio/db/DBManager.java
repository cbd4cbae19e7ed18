/*
 * Lazily creates one DbUtils on the file "iwifi.db", with transactions and debug enabled. Later
 * calls reuse it and ignore their context.
 */
package com.talberio.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DBManager {
	private static DbUtils db;

	/**
	 * 获取DbUtils
	 * 
	 * @return 静态DbUtils
	 */
	public static DbUtils get(Context context) {
		if (db == null) {
			db = DbUtils.create(context, "iwifi.db");
			db.configAllowTransaction(true);
			db.configDebug(true);
		}
		return db;
	}
}
