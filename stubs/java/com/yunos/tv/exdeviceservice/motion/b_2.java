package com.yunos.tv.exdeviceservice.motion;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * checks on joystick values and axes.
 */
public class b_2 {
	/** 值有效（-1..1） */
	public static boolean a(float value) {
		return value >= -1.0f && value <= 1.0f;
	}

	/** 轴有效（0..5） */
	public static boolean a(int axis) {
		return axis >= 0 && axis <= 5;
	}
}
