// Stand-in for xUtils' DbUtils: a small ORM on Android's SQLite. One table per entity class, named after
// the class; a column per field of a plain type (String, numbers, boolean, Date), named by @Column or
// after the field; a field named "id" is the INTEGER PRIMARY KEY (assigned on save when null or 0).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final List<Class<?>> TYPES = Arrays.<Class<?>> asList(String.class, Integer.class, int.class,
			Long.class, long.class, Double.class, double.class, Float.class, float.class, Boolean.class,
			boolean.class, Date.class);

	private final SQLiteDatabase db;
	private final Map<Class<?>, List<Field>> tables = new HashMap<Class<?>, List<Field>>();
	private boolean allowTransaction;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void configAllowTransaction(boolean allow) {
		allowTransaction = allow;
	}

	// This stand-in writes no SQL log.
	public void configDebug(boolean debug) {
	}

	/**
	 * Writes the new row id back into the entity's id field; the library's save does not, and only
	 * saveBindingId sets the id.
	 */
	public void save(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			Field id = null;
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (f.getName().equals("id")) {
					id = f;
					if (v == null || ((Number) v).longValue() == 0)
						continue;
				}
				values.putObject("\"" + column(f) + "\"", sqlValue(v));
			}
			long row = db.insertOrThrow(table(entity.getClass()), null, values);
			if (id != null)
				id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) row : (Object) (int) row);
		} catch (Exception e) {
			throw new DbException(e.toString(), e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		if (allowTransaction)
			db.beginTransaction();
		try {
			for (Object entity : entities)
				save(entity);
			if (allowTransaction)
				db.setTransactionSuccessful();
		} finally {
			if (allowTransaction)
				db.endTransaction();
		}
	}

	public void delete(Object entity) throws DbException {
		Object id = null;
		try {
			for (Field f : fields(entity.getClass()))
				if (f.getName().equals("id") && (id = f.get(entity)) != null)
					db.delete(table(entity.getClass()), "\"" + column(f) + "\" = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			throw new DbException(e.toString(), e);
		}
		if (id == null)
			throw new DbException("no id to delete by", null);
	}

	public void deleteAll(Class<?> type) throws DbException {
		try {
			fields(type);
			db.delete(table(type), null, null);
		} catch (Exception e) {
			throw new DbException(e.toString(), e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Cursor c = null;
		try {
			List<Field> fields = fields(selector.getEntityType());
			Constructor<?> make = selector.getEntityType().getDeclaredConstructor();
			make.setAccessible(true);
			c = db.rawQuery(selector.toString(), selector.getArgs());
			List<T> list = new ArrayList<T>();
			while (c.moveToNext()) {
				Object entity = make.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndexOrThrow(column(f));
					if (!c.isNull(i))
						f.set(entity, read(c, i, f.getType()));
				}
				list.add((T) entity);
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e.toString(), e);
		} finally {
			if (c != null)
				c.close();
		}
	}

	public static Object sqlValue(Object v) {
		if (v instanceof Boolean)
			return (Boolean) v ? 1 : 0;
		if (v instanceof Date)
			return ((Date) v).getTime();
		return v;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class)
			return c.getString(i);
		if (t == int.class || t == Integer.class)
			return c.getInt(i);
		if (t == long.class || t == Long.class)
			return c.getLong(i);
		if (t == double.class || t == Double.class)
			return c.getDouble(i);
		if (t == float.class || t == Float.class)
			return c.getFloat(i);
		if (t == boolean.class || t == Boolean.class)
			return c.getInt(i) != 0;
		return new Date(c.getLong(i));
	}

	private static String table(Class<?> type) {
		return "\"" + type.getSimpleName() + "\"";
	}

	private static String column(Field f) {
		Column column = f.getAnnotation(Column.class);
		return column != null ? column.column() : f.getName();
	}

	// The entity's columns; its table is created on first use.
	private synchronized List<Field> fields(Class<?> type) {
		List<Field> fields = tables.get(type);
		if (fields != null)
			return fields;
		fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || !TYPES.contains(f.getType()))
					continue;
				f.setAccessible(true);
				sql.append(fields.isEmpty() ? "\"" : ", \"").append(column(f)).append("\" ");
				Class<?> t = f.getType();
				sql.append(t == String.class ? "TEXT" : t == Double.class || t == double.class || t == Float.class
						|| t == float.class ? "REAL" : "INTEGER");
				// A plain INTEGER PRIMARY KEY lets SQLite reuse the highest id after its row is
				// deleted; the library declares an auto-assigned integer id INTEGER PRIMARY KEY
				// AUTOINCREMENT.
				if (f.getName().equals("id"))
					sql.append(" PRIMARY KEY");
				fields.add(f);
			}
		}
		db.execSQL(sql.append(')').toString());
		tables.put(type, fields);
		return fields;
	}
}
