package com.yunos.tv.exdeviceservice.exdevice;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * a device changed state.
 */
public class EXDeviceEvent {
	private final int deviceId;
	private final b_2 state;

	public EXDeviceEvent(int deviceId, b_2 state) {
		this.deviceId = deviceId;
		this.state = state;
	}

	/** 设备 id */
	public int a() {
		return deviceId;
	}

	/** 设备状态 */
	public b_2 c() {
		return state;
	}
}
