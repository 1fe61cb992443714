/*
 * Bean for a game the user has played, with its id, name, category code and title picture.
 */
package cn.tellanor.client.entity;

/**
 * 玩过的游戏（played_games 的 "games" 中的一项）；game_id 为 -1 的是占位项。
 */
public class PlayedEntity {
	/** 游戏ID */
	private int game_id;
	/** 游戏名称 */
	private String game_name;
	/** 游戏类别（2 = 实验室游戏） */
	private int category;
	/** 标题图片地址 */
	private String title_pic;

	/**
	 * -1 marks a placeholder item, so check for it before using the value as a real game id.
	 */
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

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getTitle_pic() {
		return title_pic;
	}

	public void setTitle_pic(String title_pic) {
		this.title_pic = title_pic;
	}
}
