/*
 * Ignores oldVersion and newVersion: any version change that reaches onUpgrade wipes every user
 * table, whatever the step.
 */
package cn.tellanor.client.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 本地数据库（played_db）版本升高时调用：删掉库里所有实体表（如 ServerEntity 的选区表），
 * 表在下次存取该实体时按当前字段重新建立，旧版本的数据不再保留。
 */
class PlayedDbUpdateListener implements FinalDb.DbUpdateListener {

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<String> tables = new ArrayList<String>();
		// Excludes SQLite's internal sqlite_ tables and Android's android_metadata, which the
		// database and platform manage themselves.
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type=? AND name NOT LIKE ? AND name<>?",
				new String[] { "table", "sqlite_%", "android_metadata" });
		// Names are collected and the cursor is closed before any DROP runs, so the query result
		// is never read while tables are being removed.
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String table : tables) {
			// Quoting keeps table names with spaces or reserved words valid in the statement.
			db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		}
	}
}
