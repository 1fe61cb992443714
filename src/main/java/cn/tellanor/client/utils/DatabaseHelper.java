/*
 * Returns the app's single FinalDb by calling GameBaseMainActivity.initDb with the given context
 * before every read of its static db field, so callers get whatever that method has set up.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.client.activities.GameBaseMainActivity;

import net.tsz.afinal.FinalDb;

/**
 * 本地数据库 (选区等), 与 GameBaseMainActivity.initDb 建立的是同一个 FinalDb
 */
public class DatabaseHelper {

	public static FinalDb getInstance(Context context) {
		GameBaseMainActivity.initDb(context);
		return GameBaseMainActivity.db;
	}
}
