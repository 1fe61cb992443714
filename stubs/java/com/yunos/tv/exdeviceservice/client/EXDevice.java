package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * an attached device: its type (1 gamepad) and name.
 */
public class EXDevice {
	private final int type;
	private final String name;

	public EXDevice(int type, String name) {
		this.type = type;
		this.name = name;
	}

	/** 设备类型 */
	public int b() {
		return type;
	}

	/** 设备名 */
	public String d() {
		return name;
	}

	/** 是否另发系统按键：不发 */
	public boolean a(DKeyEvent event) {
		return false;
	}
}
