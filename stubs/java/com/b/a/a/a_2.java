package com.b.a.a;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK (com.b.a.a.a_2) that some channels start: it is set up with
 * a product id and key, and reports nothing.
 */
public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	/** 初始化：产品 id 与 key（不上报） */
	public void a(Context context, String productId, String appKey) {
	}
}
