/*
 * Bean for a full game record: identity and pack, level and coin price, default video size and
 * three bitrates, player limit, save support, a nested charge point, screenshot and category
 * lists, picture addresses, an HTML description, and purchase and trial timing. It holds no logic,
 * so every rule about these values, such as which codes mean what, sits in the code that reads
 * them.
 */
package cn.tellanor.client.entity;

import java.util.List;

/**
 * 游戏详情（game_info 的 "game"）。时间单位为秒。
 */
public class GameDetailEntity {
	/** 游戏ID */
	private int game_id;
	/** 所属游戏包ID */
	private int gamepack_id;
	/** 游戏名称 */
	private String game_name;
	/** 游戏类别（2 = 实验室游戏） */
	private int category;
	/** 所需等级 */
	private int level;
	/** 每次游戏所需金币 */
	private int coin;
	/** 默认视频宽 */
	private int def_video_width;
	/** 默认视频高 */
	private int def_video_height;
	/** 低码率 */
	private int low_bitrate;
	/** 中码率 */
	private int mid_bitrate;
	/** 高码率 */
	private int high_bitrate;
	/** 最多玩家数 */
	private int max_player;
	/** 是否支持存档（1 = 支持） */
	private int save_enabled;
	/** 收费点，可为空 */
	private ChargepointEntity chargepoints;
	/** 截图 */
	private List<GameDetailPicEntity> pics;
	/** 所属分类 */
	private List<CategoryEntity> cats;
	/** 操作说明图片地址 */
	private String control_pic;
	/** 标题图片地址 */
	private String title_pic;
	/** 简介（HTML） */
	private String desc;
	/** 到期时间（秒），0 = 无 */
	private long deadline_time;
	/** 0 = 已购买 */
	private int expired;
	/** 剩余试玩时间（秒） */
	private int left_trial_time;

	public int getGame_id() {
		return game_id;
	}

	public void setGame_id(int game_id) {
		this.game_id = game_id;
	}

	public int getGamepack_id() {
		return gamepack_id;
	}

	public void setGamepack_id(int gamepack_id) {
		this.gamepack_id = gamepack_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	/**
	 * Compare against 2 to detect a lab game; other values get no special meaning here.
	 */
	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	/**
	 * Pairs with def_video_height to give the default stream size in pixels.
	 */
	public int getDef_video_width() {
		return def_video_width;
	}

	public void setDef_video_width(int def_video_width) {
		this.def_video_width = def_video_width;
	}

	public int getDef_video_height() {
		return def_video_height;
	}

	public void setDef_video_height(int def_video_height) {
		this.def_video_height = def_video_height;
	}

	/**
	 * One of three bitrate levels (low, mid, high); the units are as received and not converted
	 * here.
	 */
	public int getLow_bitrate() {
		return low_bitrate;
	}

	public void setLow_bitrate(int low_bitrate) {
		this.low_bitrate = low_bitrate;
	}

	public int getMid_bitrate() {
		return mid_bitrate;
	}

	public void setMid_bitrate(int mid_bitrate) {
		this.mid_bitrate = mid_bitrate;
	}

	public int getHigh_bitrate() {
		return high_bitrate;
	}

	public void setHigh_bitrate(int high_bitrate) {
		this.high_bitrate = high_bitrate;
	}

	public int getMax_player() {
		return max_player;
	}

	public void setMax_player(int max_player) {
		this.max_player = max_player;
	}

	/**
	 * Only the value 1 means saves are supported; treat 0 or anything else as not supported.
	 */
	public int getSave_enabled() {
		return save_enabled;
	}

	public void setSave_enabled(int save_enabled) {
		this.save_enabled = save_enabled;
	}

	/**
	 * May be null for a game without a charge point, so check it before reading its id or coin.
	 */
	public ChargepointEntity getChargepoints() {
		return chargepoints;
	}

	public void setChargepoints(ChargepointEntity chargepoints) {
		this.chargepoints = chargepoints;
	}

	/**
	 * Each entry carries a picture type and file address; filtering by type is left to the caller.
	 */
	public List<GameDetailPicEntity> getPics() {
		return pics;
	}

	public void setPics(List<GameDetailPicEntity> pics) {
		this.pics = pics;
	}

	public List<CategoryEntity> getCats() {
		return cats;
	}

	public void setCats(List<CategoryEntity> cats) {
		this.cats = cats;
	}

	public String getControl_pic() {
		return control_pic;
	}

	public void setControl_pic(String control_pic) {
		this.control_pic = control_pic;
	}

	public String getTitle_pic() {
		return title_pic;
	}

	public void setTitle_pic(String title_pic) {
		this.title_pic = title_pic;
	}

	/**
	 * HTML text, so it needs an HTML-aware view or Html.fromHtml before display.
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Seconds, with 0 meaning there is no deadline; otherwise multiply by 1000 for a millisecond
	 * time.
	 */
	public long getDeadline_time() {
		return deadline_time;
	}

	public void setDeadline_time(long deadline_time) {
		this.deadline_time = deadline_time;
	}

	/**
	 * 0 means purchased; any non-zero value means not purchased or lapsed.
	 */
	public int getExpired() {
		return expired;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}

	/**
	 * Remaining trial in whole seconds; for example, 90 means one minute thirty.
	 */
	public int getLeft_trial_time() {
		return left_trial_time;
	}

	public void setLeft_trial_time(int left_trial_time) {
		this.left_trial_time = left_trial_time;
	}
}
