package com.yunos.tv.exdeviceservice.keyboard;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * keys of a device.
 */
public class DKeyEvent {
	private final int deviceId;
	private final DKeyData keys;

	public DKeyEvent(int deviceId, DKeyData keys) {
		this.deviceId = deviceId;
		this.keys = keys;
	}

	/** 设备 id */
	public int a() {
		return deviceId;
	}

	/** 按键 */
	public DKeyData c() {
		return keys;
	}
}
