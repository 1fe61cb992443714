/*
 * Stand-in for the afinal library (net.tsz.afinal): stores plain beans in SQLite. A bean class
 * is a table (its full name, dots as underscores), made on first use; each non-static field of a
 * number, boolean or String type is a column of the field's name; the int field "id" is the
 * primary key (given by the database when it is 0 on save). Where texts are used as given.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

	private static final String TAG = "FinalDb";
	private static final String ID = "id";

	private final DaoConfig config;
	private final SQLiteDatabase db;
	/** Tables known to exist. */
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(DaoConfig config) {
		this.config = config;
		db = new OpenHelper(config).getWritableDatabase();
	}

	public static FinalDb create(DaoConfig config) {
		return new FinalDb(config);
	}

	/** Inserts entity; if its id is 0 it gets the id the database gave. */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		String table = checkTable(clazz);
		ContentValues values = new ContentValues();
		Field idField = null;
		for (Field field : columns(clazz)) {
			Object value = get(field, entity);
			if (ID.equals(field.getName())) {
				idField = field;
				if (value == null || value instanceof Number && ((Number) value).longValue() == 0) {
					continue;
				}
			}
			put(values, quote(field.getName()), value);
		}
		long rowId = db.insert(table, null, values);
		// Writes the new id back into entity; afinal's save leaves it, and only saveBindId does
		// that.
		if (idField != null && rowId != -1 && !values.containsKey(quote(ID))) {
			set(idField, entity, rowId);
		}
	}

	/** Sets every column but the id of the rows matching strWhere to the values of entity. */
	public void update(Object entity, String strWhere) {
		Class<?> clazz = entity.getClass();
		String table = checkTable(clazz);
		ContentValues values = new ContentValues();
		for (Field field : columns(clazz)) {
			if (!ID.equals(field.getName())) {
				put(values, quote(field.getName()), get(field, entity));
			}
		}
		db.update(table, values, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		String sql = "SELECT * FROM " + checkTable(clazz) + " WHERE " + strWhere;
		debug(sql);
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(clazz);
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index != -1 && !cursor.isNull(index)) {
						set(field, entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Creates the table of clazz if it is not there yet; returns its name, quoted. */
	private synchronized String checkTable(Class<?> clazz) {
		String table = quote(clazz.getName().replace('.', '_'));
		if (tables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
					.append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(clazz)) {
				if (!ID.equals(field.getName())) {
					sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
				}
			}
			sql.append(')');
			debug(sql.toString());
			db.execSQL(sql.toString());
		}
		return table;
	}

	/** The stored fields of clazz and its superclasses. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** Quoted, so a name such as "desc" or "order" works as a column name. */
	private static String quote(String name) {
		return '"' + name + '"';
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class) {
			return "TEXT";
		}
		// Other types, java.util.Date among them, get no column here; afinal stores dates too.
		return null;
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, (String) value);
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getLong(index) != 0;
		}
		return cursor.getLong(index);
	}

	/** Sets field to value, narrowing a number to the field's type. */
	private static void set(Field field, Object entity, Object value) {
		Class<?> type = field.getType();
		if (value instanceof Number) {
			Number n = (Number) value;
			if (type == int.class || type == Integer.class) {
				value = n.intValue();
			} else if (type == long.class || type == Long.class) {
				value = n.longValue();
			} else if (type == short.class || type == Short.class) {
				value = n.shortValue();
			} else if (type == byte.class || type == Byte.class) {
				value = n.byteValue();
			} else if (type == float.class || type == Float.class) {
				value = n.floatValue();
			}
		}
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void debug(String sql) {
		if (config.debug) {
			Log.d(TAG, sql);
		}
	}

	/** Opens the database of the config; calls its DbUpdateListener when the version went up. */
	private static class OpenHelper extends SQLiteOpenHelper {

		private final DbUpdateListener listener;

		OpenHelper(DaoConfig config) {
			super(config.context, config.dbName, null, config.dbVersion);
			listener = config.dbUpdateListener;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Tables are made on first use.
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// With no listener the tables stay as they are; afinal then drops all tables.
			if (listener != null) {
				listener.onUpgrade(db, oldVersion, newVersion);
			}
		}
	}

	public static class DaoConfig {

		private Context context;
		private String dbName = "afinal.db";
		private int dbVersion = 1;
		private boolean debug;
		private DbUpdateListener dbUpdateListener;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		/** true logs the SQL this class builds. */
		public void setDebug(boolean debug) {
			this.debug = debug;
		}

		public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
			this.dbUpdateListener = dbUpdateListener;
		}
	}

	/** Told when the database is opened with a higher version than it was made with. */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
