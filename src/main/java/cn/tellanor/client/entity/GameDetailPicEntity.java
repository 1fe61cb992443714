/*
 * Bean for one screenshot of a game detail: a picture type code and the picture's address.
 */
package cn.tellanor.client.entity;

/**
 * 游戏详情中的一张截图（"pics" 中的一项）。
 */
public class GameDetailPicEntity {
	/** 图片类型（2、3） */
	private int pic_type;
	/** 图片地址 */
	private String pic_file;

	/**
	 * The class comment names types 2 and 3; the field itself accepts any int.
	 */
	public int getPic_type() {
		return pic_type;
	}

	public void setPic_type(int pic_type) {
		this.pic_type = pic_type;
	}

	public String getPic_file() {
		return pic_file;
	}

	public void setPic_file(String pic_file) {
		this.pic_file = pic_file;
	}
}
