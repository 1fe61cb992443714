/*
 * Bean for a save offered for sale, holding its optional charge point id and coin price.
 */
package cn.tellanor.client.entity;

/**
 * 出售中的存档（gamesave_sale_list 的 "gamesaves" 中的一项）。
 */
public class GameSaveEntity {
	/** 收费点ID，可为空 */
	private Integer chargepoint_id;
	/** 价格（金币） */
	private int coin;

	/**
	 * Boxed so that a missing id stays null; unboxing a null into an int throws
	 * NullPointerException.
	 */
	public Integer getChargepoint_id() {
		return chargepoint_id;
	}

	public void setChargepoint_id(Integer chargepoint_id) {
		this.chargepoint_id = chargepoint_id;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}
}
