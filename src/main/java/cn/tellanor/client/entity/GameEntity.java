/*
 * Bean for a game as listed in a pack or category, with its id, name, category code, required
 * level and title picture.
 */
package cn.tellanor.client.entity;

/**
 * 游戏包或分类列表中的一个游戏。
 */
public class GameEntity {
	/** 游戏ID */
	private int game_id;
	/** 游戏名称 */
	private String game_name;
	/** 游戏类别（2 = 实验室游戏） */
	private int category;
	/** 所需等级（99 = 不限） */
	private int level;
	/** 标题图片地址 */
	private String title_pic;

	public int getGame_id() {
		return game_id;
	}

	public void setGame_id(int game_id) {
		this.game_id = game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	/**
	 * Compare against 2 to detect a lab game.
	 */
	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * 99 means no level requirement, so check for it before treating the value as a minimum level
	 * to reach.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTitle_pic() {
		return title_pic;
	}

	public void setTitle_pic(String title_pic) {
		this.title_pic = title_pic;
	}
}
