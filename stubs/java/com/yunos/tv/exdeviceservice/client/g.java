package com.yunos.tv.exdeviceservice.client;

/**
 * Stand-in for a listener of the YunOS TV external-device service SDK (a device service, not
 * rebuilt here): key combination events.
 */
public interface g {
	void onCombKey(com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent event);
}
