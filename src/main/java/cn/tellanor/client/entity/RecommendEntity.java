/*
 * Bean for a recommendation slot whose type decides how content and id are read, along with its
 * title, HTML description and picture.
 */
package cn.tellanor.client.entity;

/**
 * 推荐位（recommend_list 的 "recommends" 中的一项）。
 */
public class RecommendEntity {
	/** 分类ID（type 3 时选中的分类） */
	private int id;
	/** 1 游戏详情，2 游戏包，3 分类列表，4 内置网页，5 系统浏览器 */
	private int type;
	/** 游戏ID、游戏包ID或网址，随 type 而定 */
	private String content;
	/** 标题 */
	private String title;
	/** 简介（HTML） */
	private String desc;
	/** 图片地址 */
	private String pic_file;

	/**
	 * Only meaningful when type is 3, where it selects the category to open.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Always a string: for types 1 and 2 it must be parsed as an int id (for example "42"), and
	 * for 4 and 5 it is used as a web address.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPic_file() {
		return pic_file;
	}

	public void setPic_file(String pic_file) {
		this.pic_file = pic_file;
	}
}
