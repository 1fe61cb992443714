package com.yunos.tv.exdeviceservice.client;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * the device manager; no device service runs here, so it knows no device.
 */
public class EXDeviceManager {
	/** 按 id 取设备：无 */
	public EXDevice a(int deviceId) {
		return null;
	}
}
