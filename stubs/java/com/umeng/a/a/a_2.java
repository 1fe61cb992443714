package com.umeng.a.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent (com.umeng.a.a.a_2): page starts and ends, pauses and
 * resumes are accepted and nothing is recorded or sent.
 */
public class a_2 {
	/** 调试开关（不记录） */
	public static void a(boolean debug) {
	}

	/** 页面开始 */
	public static void a(String page) {
	}

	/** 页面结束 */
	public static void b(String page) {
	}

	/** 暂停 */
	public static void a(Context context) {
	}

	/** 恢复 */
	public static void b(Context context) {
	}

	/** 启动时调用 */
	public static void c(Context context) {
	}
}
