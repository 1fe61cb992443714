/*
 * Bean for a charge point: an id and its coin price, with plain getters and setters.
 */
package cn.tellanor.client.entity;

/**
 * 收费点：游戏详情与游戏包的 "chargepoints"。
 */
public class ChargepointEntity {
	/** 收费点ID（购买时作 chargepointid） */
	private int id;
	/** 价格（金币） */
	private int coin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}
}
