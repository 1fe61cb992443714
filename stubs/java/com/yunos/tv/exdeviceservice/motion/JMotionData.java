package com.yunos.tv.exdeviceservice.motion;

/**
 * Stand-in for the YunOS TV external-device service SDK (a device service, not rebuilt here):
 * the axis values of one JMotionEvent (axes 0 LX, 1 LY, 2 RX, 3 RY, 4 L2, 5 R2).
 */
public class JMotionData {
	private final float[] values;

	public JMotionData(float[] values) {
		this.values = values;
	}

	/** 轴的值 */
	public float b(int axis) {
		return values[axis];
	}
}
