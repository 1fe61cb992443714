package com.yunos.tv.exdeviceservice.client;

/**
 * Stand-in for a listener of the YunOS TV external-device service SDK (a device service, not
 * rebuilt here): joystick axis events.
 */
public interface h {
	void onJMotion(com.yunos.tv.exdeviceservice.motion.JMotionEvent event);
}
