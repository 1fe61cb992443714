package com.umeng.message.a;

/**
 * Stand-in for an Umeng push message (com.umeng.message.a.a_2): the field the app reads is the
 * custom text {@code l}.
 */
public class a_2 {
	/** 自定义消息内容 */
	public String l;
}
