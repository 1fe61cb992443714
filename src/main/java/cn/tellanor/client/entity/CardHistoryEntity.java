/*
 * Bean for one prepaid-card record: private fields with plain getters and setters and no
 * validation.
 */
package cn.tellanor.client.entity;

/**
 * 充值卡记录（card_payment_list 的 "payments" 中的一项）；order_id 为空串的是占位行。
 */
public class CardHistoryEntity {
	/** 订单号 */
	private String order_id;
	/** 充值卡号 */
	private String card_no;
	/** 金币数 */
	private int coin;
	/** 时间（秒） */
	private long create_time;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	/**
	 * Seconds since the epoch; multiply by 1000 before passing it to java.util.Date or a
	 * millisecond formatter.
	 */
	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}
