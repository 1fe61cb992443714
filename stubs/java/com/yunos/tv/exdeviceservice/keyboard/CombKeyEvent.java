package com.yunos.tv.exdeviceservice.keyboard;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * a key combination event.
 */
public class CombKeyEvent {
}
