/*
 * Bean for one server region, carrying connection and speed-test endpoints, capacity limits, and
 * three fields written by the local speed test. It has no logic of its own; readers decide how
 * status, delay and progress are acted on.
 */
package cn.tellanor.client.entity;

/**
 * 游戏服务器选区（region_info 的 "region"），也存在本地数据库（按 id 查找）。
 * connectHoast、delay、testProgress 是本地测速的结果。
 */
public class ServerEntity {
	/** 选区ID */
	private int id;
	/** 名称 */
	private String name;
	/** 1 = 可用，0 = 维护中 */
	private int status;
	/** GSM 地址 */
	private String gsm_addr;
	/** GSM 端口 */
	private int gsm_port;
	/** 测速地址 */
	private String speed_test_addr;
	/** 测速端口 */
	private int speed_test_port;
	/** 带宽（Mbps） */
	private float bandwidth;
	/** 最大延迟（毫秒） */
	private int max_ping;
	/** 测速连上的地址，可为空 */
	private String connectHoast;
	/** 延迟（毫秒） */
	private int delay;
	/** 测速进度（0-100） */
	private int testProgress;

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
	 * Compare against 1 for available; 0 means under maintenance.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Used with gsm_port as the endpoint address of this region.
	 */
	public String getGsm_addr() {
		return gsm_addr;
	}

	public void setGsm_addr(String gsm_addr) {
		this.gsm_addr = gsm_addr;
	}

	public int getGsm_port() {
		return gsm_port;
	}

	public void setGsm_port(int gsm_port) {
		this.gsm_port = gsm_port;
	}

	/**
	 * Used with speed_test_port as the target of the local speed test, kept apart from the GSM
	 * endpoint.
	 */
	public String getSpeed_test_addr() {
		return speed_test_addr;
	}

	public void setSpeed_test_addr(String speed_test_addr) {
		this.speed_test_addr = speed_test_addr;
	}

	public int getSpeed_test_port() {
		return speed_test_port;
	}

	public void setSpeed_test_port(int speed_test_port) {
		this.speed_test_port = speed_test_port;
	}

	/**
	 * Float in Mbps, so a value such as 2.5 is allowed.
	 */
	public float getBandwidth() {
		return bandwidth;
	}

	public void setBandwidth(float bandwidth) {
		this.bandwidth = bandwidth;
	}

	public int getMax_ping() {
		return max_ping;
	}

	public void setMax_ping(int max_ping) {
		this.max_ping = max_ping;
	}

	/**
	 * Null until a speed test records which address it reached; the field name is spelled as it
	 * stands.
	 */
	public String getConnectHoast() {
		return connectHoast;
	}

	public void setConnectHoast(String connectHoast) {
		this.connectHoast = connectHoast;
	}

	/**
	 * Milliseconds measured locally, not part of the server data.
	 */
	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * Runs from 0 to 100 while a test is in progress.
	 */
	public int getTestProgress() {
		return testProgress;
	}

	public void setTestProgress(int testProgress) {
		this.testProgress = testProgress;
	}
}
