/*
 * Keeps the user's device, account, server, stream and virtual-pad settings as separate
 * SharedPreferences entries, and each getter supplies its own default for a key that was never
 * written. One instance is shared per application context, and getInstance replaces it when the
 * context it is given resolves to a different application context. Every setter commits
 * synchronously, so a later getter sees the value.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户会话：账号、设备与设置，保存在 SharedPreferences "user_session" 中，每个值一个键。
 */
public class UserSession {

	/**
	 * The shared instance; it is replaced whenever its stored context differs from the caller's
	 * application context.
	 */
	private static UserSession instance;

	private final Context context;
	private final SharedPreferences prefs;

	private UserSession(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two threads calling at once cannot each build an instance. Only the
	 * application context is stored, never the caller's own context.
	 */
	public static synchronized UserSession getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// 应用上下文变了（新的进程/测试）时重新取一次
		if (instance == null || instance.context != appContext) {
			instance = new UserSession(appContext);
		}
		return instance;
	}

	// 设备

	public String getDeviceId() {
		// Like the other string getters, this returns "" for a key that was never set.
		return prefs.getString("device_id", "");
	}

	public void setDeviceId(String deviceId) {
		// commit() writes to disk before returning, as every setter here does.
		prefs.edit().putString("device_id", deviceId).commit();
	}

	// 登录返回的本设备 id（设备列表里据此认出当前设备）
	public int getDeviceNumber() {
		// Returns -1 until setDeviceNumber has stored a value.
		return prefs.getInt("device_number", -1);
	}

	public void setDeviceNumber(int deviceNumber) {
		prefs.edit().putInt("device_number", deviceNumber).commit();
	}

	// 视频缓冲设备权限段，"rw" 表示 amlogic m8
	public String getDeviceModel() {
		return prefs.getString("device_model", "");
	}

	public void setDeviceModel(String deviceModel) {
		prefs.edit().putString("device_model", deviceModel).commit();
	}

	public boolean isHardwareReported() {
		return prefs.getBoolean("hardware_reported", false);
	}

	public void setHardwareReported(boolean reported) {
		prefs.edit().putBoolean("hardware_reported", reported).commit();
	}

	public void setExtraInfo(String extraInfo) {
		prefs.edit().putString("extra_info", extraInfo).commit();
	}

	public int getCachedVersionCode() {
		return prefs.getInt("cached_version_code", 0);
	}

	public void setCachedVersionCode(int versionCode) {
		prefs.edit().putInt("cached_version_code", versionCode).commit();
	}

	// 账号

	public String getLoginToken() {
		return prefs.getString("login_token", "");
	}

	public void setLoginToken(String loginToken) {
		prefs.edit().putString("login_token", loginToken).commit();
	}

	// 登录返回的账号 id，未登录为 "0"
	public String getAccountId() {
		return prefs.getString("account_id", "0");
	}

	public void setAccountId(String accountId) {
		prefs.edit().putString("account_id", accountId).commit();
	}

	public String getNickName() {
		return prefs.getString("nick_name", "");
	}

	public void setNickName(String nickName) {
		prefs.edit().putString("nick_name", nickName).commit();
	}

	public void setEmail(String email) {
		prefs.edit().putString("email", email).commit();
	}

	public void setPhone(String phone) {
		prefs.edit().putString("phone", phone).commit();
	}

	public boolean isGuest() {
		return prefs.getBoolean("guest", false);
	}

	public boolean isVip() {
		// Any stored value above 0 counts as VIP; 0, a negative value or an unset key does not.
		return prefs.getInt("vip", 0) > 0;
	}

	public void setVip(int vip) {
		prefs.edit().putInt("vip", vip).commit();
	}

	// 购买的金币
	public int getBoughtCoin() {
		return prefs.getInt("bought_coin", 0);
	}

	public void setBoughtCoin(int coin) {
		prefs.edit().putInt("bought_coin", coin).commit();
	}

	// 赠送的金币
	public int getGiftCoin() {
		return prefs.getInt("gift_coin", 0);
	}

	public void setGiftCoin(int coin) {
		prefs.edit().putInt("gift_coin", coin).commit();
	}

	public int getLevel() {
		return prefs.getInt("level", 0);
	}

	public void setLevel(int level) {
		prefs.edit().putInt("level", level).commit();
	}

	public int getExp() {
		return prefs.getInt("exp", 0);
	}

	public void setExp(int exp) {
		prefs.edit().putInt("exp", exp).commit();
	}

	// 升到下一级所需经验
	public int getMaxExp() {
		return prefs.getInt("max_exp", 0);
	}

	public void setMaxExp(int maxExp) {
		prefs.edit().putInt("max_exp", maxExp).commit();
	}

	// 兑换码页面：1 表示进入兑换页面（登录返回的 show_code_page）
	public int getConversionState() {
		// setShowCodePage writes the same conversion_state key, so the two methods form a pair
		// despite their different names.
		return prefs.getInt("conversion_state", 0);
	}

	public void setShowCodePage(int showCodePage) {
		prefs.edit().putInt("conversion_state", showCodePage).commit();
	}

	public void saveCategories(String categories) {
		prefs.edit().putString("categories", categories).commit();
	}

	// 服务器

	// 选择的服务器 id，-1 表示未选
	public int getServerId() {
		// Returns -1 until a server has been stored.
		return prefs.getInt("server_id", -1);
	}

	public void setServerId(int serverId) {
		prefs.edit().putInt("server_id", serverId).commit();
	}

	public String getGsmIp() {
		return prefs.getString("gsm_ip", "");
	}

	public void setGsmIp(String gsmIp) {
		prefs.edit().putString("gsm_ip", gsmIp).commit();
	}

	public int getGsmPort() {
		return prefs.getInt("gsm_port", 0);
	}

	public void setGsmPort(int gsmPort) {
		prefs.edit().putInt("gsm_port", gsmPort).commit();
	}

	public float getBandWidth() {
		return prefs.getFloat("band_width", 0f);
	}

	public void setBandWidth(float bandWidth) {
		prefs.edit().putFloat("band_width", bandWidth).commit();
	}

	// 解码与传输

	public boolean isTcp() {
		return prefs.getBoolean("tcp", false);
	}

	public void setTcp(boolean tcp) {
		prefs.edit().putBoolean("tcp", tcp).commit();
	}

	public boolean is480pMode() {
		return prefs.getBoolean("mode_480p", false);
	}

	public void set480pMode(boolean mode480p) {
		prefs.edit().putBoolean("mode_480p", mode480p).commit();
	}

	public boolean isLowPower() {
		return prefs.getBoolean("low_power", false);
	}

	public void setLowPower(boolean lowPower) {
		prefs.edit().putBoolean("low_power", lowPower).commit();
	}

	// 虚拟手柄

	// 虚拟手柄模式：1 开启，2 关闭
	public int getGamePadMode() {
		// Defaults to 1, so the pad counts as on until the user changes the setting.
		return prefs.getInt("game_pad_mode", 1);
	}

	public void setGamePadMode(int mode) {
		prefs.edit().putInt("game_pad_mode", mode).commit();
	}

	public boolean isGamePadShown() {
		return prefs.getBoolean("game_pad_shown", false);
	}

	public void setGamePadShown(boolean shown) {
		prefs.edit().putBoolean("game_pad_shown", shown).commit();
	}

	// 用户是否触摸过屏幕（用过虚拟手柄）
	public boolean hasGamePad() {
		return prefs.getBoolean("has_game_pad", false);
	}

	public void setHasGamePad(boolean hasGamePad) {
		prefs.edit().putBoolean("has_game_pad", hasGamePad).commit();
	}

	// false：不再提示关闭虚拟手柄的对话框
	public void setShowGamepadDialog(boolean show) {
		prefs.edit().putBoolean("show_gamepad_dialog", show).commit();
	}
}
