package com.yunos.tv.exdeviceservice.client;

/**
 * Stand-in for a listener of the YunOS TV external-device service SDK (a device service, not
 * rebuilt here): device key events.
 */
public interface i {
	void onDKey(com.yunos.tv.exdeviceservice.keyboard.DKeyEvent event);
}
