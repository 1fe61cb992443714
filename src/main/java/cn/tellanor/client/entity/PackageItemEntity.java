/*
 * Bean for a game pack: its name, summary, header picture, the list of games inside, an optional
 * charge point, and purchase status and deadline.
 */
package cn.tellanor.client.entity;

import java.util.List;

/**
 * 游戏包详情（game_pack）。
 */
public class PackageItemEntity {
	/** 游戏包名称 */
	private String pack_name;
	/** 简介 */
	private String summary;
	/** 顶部图片地址 */
	private String head_pic;
	/** 包内游戏 */
	private List<GameEntity> games;
	/** 收费点，可为空 */
	private ChargepointEntity chargepoints;
	/** 到期时间（秒） */
	private long deadline_time;
	/** 0 = 已购买 */
	private int expired;

	public String getPack_name() {
		return pack_name;
	}

	public void setPack_name(String pack_name) {
		this.pack_name = pack_name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	/**
	 * Entries are GameEntity objects, each with its own level and category codes.
	 */
	public List<GameEntity> getGames() {
		return games;
	}

	public void setGames(List<GameEntity> games) {
		this.games = games;
	}

	/**
	 * May be null for a pack with no charge point; check it before reading the id.
	 */
	public ChargepointEntity getChargepoints() {
		return chargepoints;
	}

	public void setChargepoints(ChargepointEntity chargepoints) {
		this.chargepoints = chargepoints;
	}

	/**
	 * Seconds since the epoch; multiply by 1000 before formatting.
	 */
	public long getDeadline_time() {
		return deadline_time;
	}

	public void setDeadline_time(long deadline_time) {
		this.deadline_time = deadline_time;
	}

	/**
	 * 0 means the pack is purchased; any other value means it is not.
	 */
	public int getExpired() {
		return expired;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}
}
