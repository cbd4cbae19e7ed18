/*
 * Creates the SQLite file iwifi_im.db at schema version 1 with five tables: friends, chat
 * messages, the message list, saved Wi-Fi and shared Wi-Fi. SQLiteOpenHelper calls onCreate only
 * once, when the file does not exist yet, and calls onUpgrade only when the version given to the
 * constructor is higher than the one stored in the file.
 */
package com.gallenix.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of DBManager: friends and rooms, chat messages, the message list, saved and
 * shared Wi-Fi.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// Editing a CREATE statement alone does not change a file that already exists. Only a
		// higher version number here makes SQLiteOpenHelper call onUpgrade on that file.
		super(context, "iwifi_im.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friend (_id INTEGER PRIMARY KEY AUTOINCREMENT, memberId INTEGER, account TEXT, jid TEXT, groupName TEXT, name TEXT, nickname TEXT, photo TEXT, sex INTEGER, lng REAL, lat REAL, type INTEGER, password TEXT)");
		db.execSQL("CREATE TABLE chatMsg (_id INTEGER PRIMARY KEY AUTOINCREMENT, memberId INTEGER, jidFrom TEXT, JidTo TEXT, type INTEGER, body TEXT, sendtime TEXT, isread INTEGER, lenght INTEGER, fileName TEXT, friend TEXT, lat REAL, lng REAL)");
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, memberId INTEGER, friend TEXT, jidFrom TEXT, FromName TEXT, JidTo TEXT, category TEXT, type TEXT, body TEXT, sendtime TEXT, isread INTEGER, lenght INTEGER)");
		// The two Wi-Fi tables have no _id key, unlike the three chat tables, so nothing in the
		// schema stops two rows with the same mac.
		db.execSQL("CREATE TABLE wifi (mac TEXT, ssid TEXT, password TEXT, secure_type INTEGER, lng REAL, lat REAL, status INTEGER)");
		db.execSQL("CREATE TABLE wifishared (id INTEGER, mac TEXT, ssid TEXT, password TEXT, secure_type INTEGER, shop_id INTEGER, shop_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
