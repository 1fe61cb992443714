package com.yunos.tv.exdeviceservice.client;

/**
 * Stand-in for a listener of the YunOS TV external-device service SDK (a device service, not
 * rebuilt here): motion sensor events.
 */
public interface f {
	void onMSensor(com.yunos.tv.exdeviceservice.sensor.MSensorEvent event);
}
