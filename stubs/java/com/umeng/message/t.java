package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push notification click handler (com.umeng.message.t): the push agent
 * (com.umeng.message.i) hands it the message of an opened notification.
 */
public class t {
	/** 自定义动作：默认不处理 */
	public void a(Context context, com.umeng.message.a.a_2 msg) {
	}
}
