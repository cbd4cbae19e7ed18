/*
 * Opens the bundled SQLite city table. openDatabase copies the database file from assets into the
 * app's files directory on first use, then opens it and keeps the handle in a static field.
 * getcity reuses that handle and reads every city row sorted by pinyin.
 */
package com.gallenix.util.city;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallenix.obj.CityObj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库，方便代码查询
 */
public class CityDbManager
{
	/**
	 * Shared handle that getcity opens lazily; while it stays null, getcity returns null.
	 */
	static SQLiteDatabase db = null;
	static String Path = null;
	static String NAME = "cities.db";
	static Context context;

	/**
	 * 打开数据库的操作，不存在时先从assets复制到应用目录
	 * 
	 * @param context
	 * @return
	 */
	public static SQLiteDatabase openDatabase(Context context)
	{
		Path = context.getFilesDir().getAbsolutePath();
		File jhPath = new File(Path, NAME);
		// 如果已经存身这个数据库则直接进行操作
		if (jhPath.exists())
		{
			db = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
			return db;
		}
		else
		{
			File path = new File(Path);
			// 如果这个目标文件夹不存在则新建
			if (!path.exists())
				path.mkdirs();
			try
			{
				// 取素材文件
				AssetManager am = context.getAssets();
				InputStream is = am.open(NAME);
				FileOutputStream fos = new FileOutputStream(jhPath);
				// 读数据
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1 KB chunks and writes exactly count bytes on each pass, stopping when
				// read reports no more data.
				while ((count = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any copy failure returns null, which leaves db null, so getcity returns null
				// too.
				return null;
			}
			// Re-entering now takes the exists branch, because the file has just been written.
			return openDatabase(context);

		}

	}

	public static List<CityObj> getcity(Context context)
	{
		if (db == null)
		{
			openDatabase(context);
		}
		if (db == null)
			return null;
		List<CityObj> list = new ArrayList<CityObj>();

		// The column order name, pinyin, pinyin_first matches the getString indexes 0, 1 and 2
		// below.
		Cursor c = db.rawQuery("SELECT name , pinyin,pinyin_first FROM city order by pinyin", new String[] {});
		while (c.moveToNext())
		{
			CityObj tempCityObj = new CityObj();
			tempCityObj.setName(c.getString(0));
			tempCityObj.setPinyin(c.getString(1));
			tempCityObj.setFisrtPinyin(c.getString(2));
			list.add(tempCityObj);

		}
		c.close();
		return list;
	}

}
