/*
 * Bean for one save inside a serial, with its id, serial id, upload time, and the MD5 and size of
 * the compressed package.
 */
package cn.tellanor.client.entity;

/**
 * 一个存档；id 为 -1 的是空位。时间单位为秒。
 */
public class SaveEntity {
	/** 存档ID */
	private int id;
	/** 所属存档序列ID */
	private int serial_id;
	/** 上传时间（秒），0 = 未上传完 */
	private long upload_time;
	/** 压缩包MD5 */
	private String compressed_md5;
	/** 压缩包大小（字节） */
	private long compressed_size;

	/**
	 * -1 marks an empty slot rather than a real save.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSerial_id() {
		return serial_id;
	}

	public void setSerial_id(int serial_id) {
		this.serial_id = serial_id;
	}

	/**
	 * 0 means the upload is not finished; otherwise it is seconds since the epoch.
	 */
	public long getUpload_time() {
		return upload_time;
	}

	public void setUpload_time(long upload_time) {
		this.upload_time = upload_time;
	}

	public String getCompressed_md5() {
		return compressed_md5;
	}

	public void setCompressed_md5(String compressed_md5) {
		this.compressed_md5 = compressed_md5;
	}

	/**
	 * Size in bytes; for example, 2097152 is 2 MB.
	 */
	public long getCompressed_size() {
		return compressed_size;
	}

	public void setCompressed_size(long compressed_size) {
		this.compressed_size = compressed_size;
	}
}
