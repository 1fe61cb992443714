package com.yunos.tv.exdeviceservice;

import android.util.Log;

/**
 * Stand-in for the YunOS TV external-device service SDK (com.yunos.tv.exdeviceservice.*), a
 * device service that is not rebuilt here: this class holds its debug switch and log.
 */
public class a_2 {
	/** 调试开关 */
	public static boolean a = false;

	public static void a(String msg) {
		Log.d("EXDeviceService", msg);
	}
}
