package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.model.UmengPushMessage;

/**
 * Stand-in for the Umeng push message handler (com.umeng.message.MessageHandler): the push agent
 * (com.umeng.message.i) hands each delivered message to the one registered with it.
 */
public class MessageHandler {
	/** 自定义消息：默认不处理 */
	public void onCustomMessage(Context context, UmengPushMessage msg) {
	}

	/** 默认通知：返回 null，由推送自行决定（此处不显示通知） */
	public Notification getNotification(Context context, UmengPushMessage msg) {
		return null;
	}
}
