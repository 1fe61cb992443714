/*
 * Wraps one named SharedPreferences file with a single shared editor. put only queues a value;
 * commit writes everything queued, and getString reads only what has already been committed.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 SharedPreferences 保存的简单键值缓存, put 之后 commit 才写入
 */
public class DataCache {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public DataCache(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// One editor is reused for every put, so all puts since the last commit are written
		// together.
		editor = preferences.edit();
	}

	public void put(String key, String value) {
		editor.putString(key, value);
	}

	public void commit() {
		// commit writes to disk synchronously, so avoid calling it on the UI thread with many
		// pending values.
		editor.commit();
	}

	/**
	 * Reads from the stored preferences, so a value put but not yet committed is not returned.
	 */
	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
