package com.yunos.tv.exdeviceservice.amouse;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * an air mouse event.
 */
public class AMouseEvent {
}
