package com.yunos.tv.exdeviceservice.exdevice;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * the state of a device (0 disconnected, 2 connected).
 */
public class b_2 {
	public int a;

	public b_2(int state) {
		a = state;
	}
}
