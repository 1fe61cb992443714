/*
 * Plain mutable holder of one session's settings: account, selected game, video and audio options,
 * and the allocated game server. All fields are public and start at Java's zero, false or null, so
 * whoever fills it must set every value the native client needs. No copying or validation happens
 * here.
 */
package cn.tellanor.client.activities;

/**
 * 一局游戏的参数：账号、游戏、视频设置和分配到的游戏服务器，交给 native 客户端（startGame）。
 */
public class GlobalInfo {
	// 账号
	public int account_id;
	public String nickname;
	public String login_token;
	public String uuid;
	public int ver;
	public int left_gift_coin;
	public int left_bought_coin;
	public int total_used_coin;

	// 游戏
	public int game_id;
	public int gamepack_id;
	public String gameName;
	/** 1 普通游戏，2 街机（投币） */
	public int gameType;
	public int game_mode;
	public int max_player;
	public int price;
	/** 0 试玩（计时） */
	public int payment_type;
	/** 试玩剩余时间，单位是秒 */
	public int left_milliseconds;
	public int save_id;
	public int serial_id;

	// 客户端与视频
	public String client_type;
	public boolean use_mediacodec;
	public boolean use_ffmpeg;
	public boolean use_audio_hard;
	public int h264_profile;
	public int game_fps;
	public int video_width;
	public int video_height;
	public int video_bitrate;
	public int low_bitrate;
	public int mid_bitrate;
	public int high_bitrate;
	public int sound_volume;

	// 游戏服务器
	public String gsm_ip;
	public int gsm_port;
	public int gsm_id;
	public String gsm_token;
	public int gs_id;
	public String gs_ip;
	public int gs_tcp_port;
	public int gs_udp_port;
	public String op_token;
	/** 1 表示分配到的是上次留下的会话 */
	public int is_leftover;

	/**
	 * Each field is listed by hand, so a new field does not appear in the log until it is added to
	 * this string.
	 */
	@Override
	public String toString() {
		// 令牌不写进日志
		return "GlobalInfo [account_id=" + account_id + ", nickname=" + nickname
				+ ", uuid=" + uuid + ", ver=" + ver
				+ ", left_gift_coin=" + left_gift_coin + ", left_bought_coin=" + left_bought_coin
				+ ", total_used_coin=" + total_used_coin
				+ ", game_id=" + game_id + ", gamepack_id=" + gamepack_id + ", gameName=" + gameName
				+ ", gameType=" + gameType + ", game_mode=" + game_mode + ", max_player=" + max_player
				+ ", price=" + price + ", payment_type=" + payment_type
				+ ", left_milliseconds=" + left_milliseconds
				+ ", save_id=" + save_id + ", serial_id=" + serial_id
				+ ", client_type=" + client_type + ", use_mediacodec=" + use_mediacodec
				+ ", use_ffmpeg=" + use_ffmpeg + ", use_audio_hard=" + use_audio_hard
				+ ", h264_profile=" + h264_profile + ", game_fps=" + game_fps
				+ ", video_width=" + video_width + ", video_height=" + video_height
				+ ", video_bitrate=" + video_bitrate + ", low_bitrate=" + low_bitrate
				+ ", mid_bitrate=" + mid_bitrate + ", high_bitrate=" + high_bitrate
				+ ", sound_volume=" + sound_volume
				+ ", gsm_ip=" + gsm_ip + ", gsm_port=" + gsm_port + ", gsm_id=" + gsm_id
				+ ", gs_id=" + gs_id + ", gs_ip=" + gs_ip + ", gs_tcp_port=" + gs_tcp_port
				+ ", gs_udp_port=" + gs_udp_port + ", is_leftover=" + is_leftover + "]";
	}
}
