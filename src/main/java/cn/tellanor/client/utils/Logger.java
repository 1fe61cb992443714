/*
 * Wraps android.util.Log so that every method writes only while the static enabled flag is true,
 * and clearing it silences all output at once. The forms that take only a message use the fixed
 * Tellanor tag.
 */
package cn.tellanor.client.utils;

import android.util.Log;

/**
 * 日志工具: android.util.Log 的包装, 由 enabled 开关控制是否输出
 */
public class Logger {

	/** 日志开关 (TellanorApplication 启动时设置) */
	public static boolean enabled = true;

	/** 单参数方法使用的默认 TAG */
	private static final String TAG = "Tellanor";

	/**
	 * Writes at debug level with the default tag, the same as debug(msg).
	 */
	public static void log(String msg) {
		if (enabled)
			Log.d(TAG, msg);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled)
			Log.e(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (enabled)
			Log.w(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		if (enabled)
			Log.v(tag, msg);
	}
}
