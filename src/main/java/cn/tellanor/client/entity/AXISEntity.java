/*
 * Plain pair of public float fields for a converted stick position, with no range checks.
 */
package cn.tellanor.client.entity;

/**
 * 摇杆换算出的坐标（-1 ~ 1）。
 */
public class AXISEntity {
	public float AXIS_X;
	public float AXIS_Y;
}
