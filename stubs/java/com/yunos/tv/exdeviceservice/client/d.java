package com.yunos.tv.exdeviceservice.client;

/**
 * Stand-in for a listener of the YunOS TV external-device service SDK (a device service, not
 * rebuilt here): air mouse events.
 */
public interface d {
	void onAMouse(com.yunos.tv.exdeviceservice.amouse.AMouseEvent event);
}
