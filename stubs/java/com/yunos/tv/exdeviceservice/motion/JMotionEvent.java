package com.yunos.tv.exdeviceservice.motion;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * joystick axes of a device.
 */
public class JMotionEvent {
	private final int deviceId;
	private final JMotionData axes;

	public JMotionEvent(int deviceId, JMotionData axes) {
		this.deviceId = deviceId;
		this.axes = axes;
	}

	/** 设备 id */
	public int a() {
		return deviceId;
	}

	/** 各轴的值 */
	public JMotionData c() {
		return axes;
	}
}
