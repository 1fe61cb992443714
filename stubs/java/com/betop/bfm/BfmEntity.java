package com.betop.bfm;

import android.app.Activity;
import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the Betop gamepad SDK entity (com.betop.bfm.BfmEntity) held by
 * GamePadInfo.m_BetopBfmEntity: it keeps the USB device the app hands it, but no such pad is
 * attached here, so it is never connected; take-over, release and rumble do nothing.
 */
public class BfmEntity {
	private final UsbDevice usbDevice;

	public BfmEntity(UsbDevice usbDevice) {
		this.usbDevice = usbDevice;
	}

	public void TakeOver(Activity activity) {
	}

	public void Release() {
	}

	public void Vibration(byte l, byte r) {
	}

	public boolean Connected() {
		return false;
	}

	public boolean isThisUsbDevice(UsbDevice device) {
		return device.equals(usbDevice);
	}
}
