package com.yunos.tv.exdeviceservice.sensor;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * a motion sensor event.
 */
public class MSensorEvent {
}
