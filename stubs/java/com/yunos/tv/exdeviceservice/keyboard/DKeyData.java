package com.yunos.tv.exdeviceservice.keyboard;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * the keys of one DKeyEvent: count {@code a}, key codes {@code b}, states {@code c} (1 pressed).
 */
public class DKeyData {
	public int a;
	public int[] b;
	public int[] c;

	public DKeyData(int[] keyCodes, int[] states) {
		a = keyCodes.length;
		b = keyCodes;
		c = states;
	}
}
