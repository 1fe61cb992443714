package com.umeng.message;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.umeng.message.model.UmengPushMessage;

import org.json.JSONException;

import java.util.UUID;

/**
 * Stand-in for the Umeng push agent (com.umeng.message.i): there is no push server here. It keeps
 * the handlers and the registration callback the app gives it; enabling push ({@link #h})
 * registers with a token made from the device and then (on the main thread) tells the callback;
 * {@link #deliver} and {@link #open} hand a message or an opened notification to the handlers, as
 * the push service would.
 */
public class i {
	private static i agent;

	private final Context context;
	private MessageHandler messageHandler;
	private t clickHandler;
	private a_2 registerCallback;
	private boolean enabled;
	private String deviceToken;

	private i(Context context) {
		this.context = context;
	}

	/** 取得推送代理（每个应用一个） */
	public static synchronized i a(Context context) {
		Context app = context.getApplicationContext();
		if (agent == null || agent.context != app) {
			agent = new i(app);
		}
		return agent;
	}

	/** 调试输出开关（无输出） */
	public void a(boolean debug) {
	}

	/** 注册消息处理 */
	public void a(MessageHandler handler) {
		messageHandler = handler;
	}

	/** 注册通知点击处理 */
	public void b(t handler) {
		clickHandler = handler;
	}

	/** 注册回调 */
	public void a(a_2 callback) {
		registerCallback = callback;
	}

	/** 开启推送：以本设备得来的 token 注册，随后在主线程上告知注册回调 */
	public void h() {
		enabled = true;
		// The token is made on the device here; Umeng's token comes from its push server.
		deviceToken = UUID.nameUUIDFromBytes((Build.FINGERPRINT + context.getPackageName()).getBytes()).toString();
		new Handler(context.getMainLooper()).post(() -> registered(deviceToken));
	}

	/** 是否已开启 */
	public boolean b() {
		return enabled;
	}

	/** 是否已注册 */
	public boolean p() {
		return deviceToken != null;
	}

	/** 设备 token，未注册时为 null */
	public String q() {
		return deviceToken;
	}

	/** 绑定别名：未注册（无 token）时失败 */
	public boolean a(String alias, String type) throws com.umeng.message.b.g, JSONException {
		return p();
	}

	/** 推送一条消息给已注册的消息处理 */
	public void deliver(UmengPushMessage msg) {
		messageHandler.onCustomMessage(context, msg);
	}

	/** 打开一条通知：交给已注册的点击处理 */
	public void open(com.umeng.message.a.a_2 msg) {
		clickHandler.a(context, msg);
	}

	/** 注册完成：记下 token 并告知回调 */
	public void registered(String token) {
		deviceToken = token;
		if (registerCallback != null) {
			registerCallback.a(token);
		}
	}
}
