// Stand-in for xUtils' Selector: a SELECT on one entity's table, values bound as parameters;
// a null value means IS NULL, or IS NOT NULL with "!=".
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final Class<?> type;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private int limit = -1;
	private int offset;

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector where(String column, String op, Object value) {
		where.append(where.length() == 0 ? " WHERE \"" : " AND \"").append(column).append('"');
		if (value == null) {
			where.append("!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " IS NULL");
		} else {
			where.append(' ').append(op).append(" ?");
			args.add(String.valueOf(DbUtils.sqlValue(value)));
		}
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return type;
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	@Override
	public String toString() {
		// Values go as bound ? arguments against the simple class name; the library's Selector
		// writes values into the SQL and uses its own table name.
		return "SELECT * FROM \"" + type.getSimpleName() + "\"" + where + " LIMIT " + limit + " OFFSET " + offset;
	}
}
