package com.yunos.tv.exdeviceservice.client;

/**
 * Stand-in for a listener of the YunOS TV external-device service SDK (a device service, not
 * rebuilt here): the result of connecting to the service, and device connect and
 * disconnect events.
 */
public interface e {
	void onEXDevice(com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent event);

	void onSuccess();

	void onFailed();
}
