package com.umeng.message.model;

/**
 * Stand-in for the push message handed to com.umeng.message.MessageHandler: the same message
 * (com.umeng.message.a.a_2) plus the notification builder id the handler reads.
 */
public class UmengPushMessage extends com.umeng.message.a.a_2 {
	/** 通知样式 id */
	public int builderId;
}
