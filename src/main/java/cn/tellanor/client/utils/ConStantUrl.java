package cn.tellanor.client.utils;

import android.content.Context;

/**
 * 服务器地址. 接口地址取自 Java 系统属性 tellanor.api (带路径的完整地址), 未设置时为本机
 * (所有接口请求都以参数 m=Client/Anony 与 a=动作 发往这一个地址)
 */
public class ConStantUrl {

	/** 接口地址的系统属性名 */
	private static final String API_PROPERTY = "tellanor.api";
	/** 未设置时的接口地址 */
	private static final String DEFAULT_API_URL = "http://127.0.0.1:8080/api";

	private static ConStantUrl instance;

	public static ConStantUrl getInstance(Context context) {
		if (instance == null)
			instance = new ConStantUrl();
		return instance;
	}

	/** 接口地址 */
	public String getApiUrl() {
		// Read on every call, so a changed property takes effect without a new instance.
		return System.getProperty(API_PROPERTY, DEFAULT_API_URL);
	}

	/** 介绍页: 与接口地址同一目录下的 introduce.html */
	public String getIntroduceUrl() {
		String api = getApiUrl();
		return api.substring(0, api.lastIndexOf('/')) + "/introduce.html";
	}
}
