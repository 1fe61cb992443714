/*
 * Bean carrying just the numeric id of one bound device.
 */
package cn.tellanor.client.entity;

/**
 * 账号绑定的一台设备（device_list 中的一项）。
 */
public class DeviceEntity {
	/** 设备ID（解绑时作 unbinddeviceid） */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
