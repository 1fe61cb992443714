/*
 * Wraps the latest save of a serial; getSave can return null, so check it before use.
 */
package cn.tellanor.client.entity;

/**
 * last_save 的 "serial"：存档序列及其最新存档。
 */
public class SerialEntity {
	/** 最新存档，可为空 */
	private SaveEntity save;

	public SaveEntity getSave() {
		return save;
	}

	public void setSave(SaveEntity save) {
		this.save = save;
	}
}
