/*
 * Bean for one coin-spending record, holding order id, amount, type, item name and time, each
 * behind a plain getter and setter with no checks.
 */
package cn.tellanor.client.entity;

/**
 * 金币消费记录（coin_payment_list 的 "payments" 中的一项）；order_id 为空串的是占位行。
 */
public class CoinHistoryEntity {
	/** 订单号 */
	private String order_id;
	/** 金币数 */
	private int coin;
	/** 消费类型 */
	private String chargepoint_type;
	/** 消费项目 */
	private String chargepoint_name;
	/** 时间（秒） */
	private long create_time;

	/**
	 * An empty string here marks a filler row, so test it before showing or using the order id.
	 */
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	/**
	 * Both type and name are free strings, kept as received and not mapped to any enum.
	 */
	public String getChargepoint_type() {
		return chargepoint_type;
	}

	public void setChargepoint_type(String chargepoint_type) {
		this.chargepoint_type = chargepoint_type;
	}

	public String getChargepoint_name() {
		return chargepoint_name;
	}

	public void setChargepoint_name(String chargepoint_name) {
		this.chargepoint_name = chargepoint_name;
	}

	/**
	 * Seconds, not milliseconds; for example, 1000 becomes 1000000 ms for a Date.
	 */
	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}
