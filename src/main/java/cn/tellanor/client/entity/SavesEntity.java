/*
 * Bean for one save serial: its id, name, save count, creation time and the list of saves it
 * holds.
 */
package cn.tellanor.client.entity;

import java.util.List;

/**
 * 一个存档序列（serial_list 的 "serials" 中的一项）。
 */
public class SavesEntity {
	/** 存档序列ID */
	private int id;
	/** 名称 */
	private String name;
	/** 存档个数 */
	private int count;
	/** 创建时间（秒） */
	private long create_time;
	/** 存档 */
	private List<SaveEntity> saves;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stored as received and not computed from saves, so it can differ from saves.size().
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	/**
	 * Elements use id -1 for empty slots, so callers should skip those.
	 */
	public List<SaveEntity> getSaves() {
		return saves;
	}

	public void setSaves(List<SaveEntity> saves) {
		this.saves = saves;
	}
}
