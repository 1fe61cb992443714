package cn.tellanor.client.entity;

/**
 * 游戏分类（gamecat_list 的 "categories" 及游戏详情的 "cats" 中的一项）。
 */
public class CategoryEntity {
	/** 分类ID（8 = 我的游戏） */
	private int cat_id;
	/** 分类名称 */
	private String cat_name;

	/**
	 * Id 8 marks the my-games category.
	 */
	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
}
