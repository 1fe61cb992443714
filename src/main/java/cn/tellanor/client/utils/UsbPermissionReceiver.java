/*
 * Receives the USB permission result that findUsbDevice requests and only logs a denial; a grant
 * causes no further action here.
 */
package cn.tellanor.client.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

class UsbPermissionReceiver extends BroadcastReceiver {

    UsbPermissionReceiver(UsbInputMonitor monitor) {
        this.monitor = monitor;
    }

    final UsbInputMonitor monitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action string must match the filter in UsbInputMonitor.register and the intent built
        // by findUsbDevice.
        if ("cn.tellanor.client.betop.USB_PERMISSION".equals(action)) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                Logger.info("InputUtils", "permission denied for device " + usbDevice);
            }
        }
    }
}
