/*
 * Process-wide singleton that ties USB and input-device events to the four gamepad slots in
 * KeyMapper. register attaches a receiver for the USB permission broadcast and a
 * GamePadDeviceListener to the InputManager. unregister detaches both and clears every slot, so
 * the two calls should be paired with the same context. findUsbDevice finds the USB device behind
 * an input device by vendor and product id, skips any device a Betop entity already owns, and asks
 * for permission when it is missing.
 */
package cn.tellanor.client.utils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.InputDevice;

import cn.tellanor.client.activities.TellanorApplication;
import cn.tellanor.client.activities.KeyMapper;

@SuppressLint("NewApi")
public class UsbInputMonitor {

	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static final UsbInputMonitor INSTANCE = new UsbInputMonitor();

	private final BroadcastReceiver usbPermissionReceiver = new UsbPermissionReceiver(
			this);

	private final InputManager.InputDeviceListener inputDeviceListener = new GamePadDeviceListener(
			this);

	private UsbInputMonitor() {

	}

	public static final UsbInputMonitor getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns true when any of the four slots has a Betop entity that claims this USB device.
	 */
	private boolean isBetopDevice(UsbDevice usbDevice) {
		boolean isBetopDevice = false;

		for (int i = 0; i < 4; ++i) {

			if (KeyMapper.gamePads[i].m_BetopBfmEntity != null
					&& KeyMapper.gamePads[i].m_BetopBfmEntity.isThisUsbDevice(usbDevice)) {
				isBetopDevice = true;
				break;
			}
		}

		return isBetopDevice;
	}

	public UsbDevice findUsbDevice(InputDevice device, int vendorId,
			int productId) {

		Context context = TellanorApplication.appContext;
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		UsbDevice resultDevice = null;

		// Stops at the first match, so with two controllers sharing vendor and product id, the
		// first one not owned by a Betop entity is returned.
		for (UsbDevice aDevice : manager.getDeviceList().values()) {
			Logger.debug("InputUtils", "Found a UsbDevice: " + aDevice);

			if (aDevice.getVendorId() != vendorId
					|| aDevice.getProductId() != productId
					|| isBetopDevice(aDevice))
				continue;

			resultDevice = aDevice;
			// Permission is requested asynchronously and the device is returned either way; the
			// answer comes later as the broadcast UsbPermissionReceiver handles.
			if (!manager.hasPermission(aDevice)) {
				// This action must match the filter in register and the check in
				// UsbPermissionReceiver.
				Intent intent = new Intent("cn.tellanor.client.betop.USB_PERMISSION");
				PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
						context, 0, intent, 0);
				manager.requestPermission(aDevice, mPermissionIntent);
			}
			Logger.debug("InputUtils", "Match the UsbDevice which the device ID is "
					+ device.getId());
			break;
		}

		if (resultDevice == null) {
			// For example, vendor 0x1234 with product 0xAB is logged as VID/PID(1234/00AB).
			Logger.error(
					"InputUtils",
					"Not found the usb device which the device ID is "
							+ device.getId()
							+ ", "
							+ String.format("VID/PID(%04X/%04X)", vendorId,
									productId).toUpperCase());
		}

		return resultDevice;
	}

	public void register(Context context) {
		try {
			// register Usb permission
			IntentFilter filter = new IntentFilter("cn.tellanor.client.betop.USB_PERMISSION");
			context.registerReceiver(usbPermissionReceiver, filter);

			InputManager inputManager = (InputManager)context.getSystemService(Context.INPUT_SERVICE);
			inputManager.registerInputDeviceListener(inputDeviceListener, null);
		} catch (java.lang.NoClassDefFoundError e) {
			e.printStackTrace();
		}
	}

	public void unregister(Context context) {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not currently
		// registered with this context.
		context.unregisterReceiver(usbPermissionReceiver);

		InputManager inputManager = (InputManager)context.getSystemService(Context.INPUT_SERVICE);

		inputManager.unregisterInputDeviceListener(inputDeviceListener);
		for (int i = 0; i < 4; ++i) {
			KeyMapper.gamePads[i].clear();
		}
	}
}
