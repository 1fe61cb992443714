package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push tracker (com.umeng.message.k): a handled message is accepted and
 * nothing is recorded or sent.
 */
public class k {
	private static final k instance = new k();

	public static k a(Context context) {
		return instance;
	}

	/** 消息已处理（不上报） */
	public void b(com.umeng.message.a.a_2 msg) {
	}
}
