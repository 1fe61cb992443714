/*
 * Handles the device_login reply from ClientHelper.deviceLoginRequest. An empty reply reports 998
 * and a JSON error reports 997. For ret 0 it stores the device and account fields in UserSession,
 * broadcasts the new login token, copies account fields into GameActivity.m_GameInfo, then
 * notifies the listener. Other ret values go to the listener, or to ErrorToaster when there is
 * none. Each listener call is guarded by a null check.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.tellanor.client.activities.GameActivity;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceLoginCallback implements ResponseCallback {
	final Context context;
	final UserSession userSession;
	/**
	 * When true, a success shows a toast with costAmount formatted into cost_money, and may
	 * broadcast a lobby refresh.
	 */
	final boolean showCostToast;
	final int costAmount;
	final LoginResultListener resultListener;
	/**
	 * The token sent with the request; when it is null, the push alias is bound after a successful
	 * login.
	 */
	final String loginToken;

	DeviceLoginCallback(UserSession userSession, Context context, boolean showCostToast, int costAmount, String loginToken, LoginResultListener resultListener) {
		this.userSession = userSession;
		this.context = context;
		this.showCostToast = showCostToast;
		this.costAmount = costAmount;
		this.loginToken = loginToken;
		this.resultListener = resultListener;
	}

	@Override
	public void onResponse(String msg) {
		Logger.log("userinfo==>" + msg);
		// The literal text "null" counts as a missing reply, just like null or an empty string.
		if (msg == null || "null".equals(msg) || "".equals(msg)) {
			if(resultListener != null){
				resultListener.onError(998, null);
			}
			return;
		}
		try {
			JSONObject objectData = new JSONObject(msg);
			int ret = objectData.getInt("ret");
			switch (ret) {
			// -102 reaches only the listener; unlike the default case, nothing is shown when there
			// is no listener.
			case -102:
				if(resultListener != null){
					resultListener.onError(ret, objectData.getString("msg"));
				}
				break;
			case 0:
				JSONObject deviceObject = objectData.getJSONObject("device");
				// The token step has its own try, so a missing login_token is only printed and the
				// rest of the account is still stored.
				try {
					String loginToke = deviceObject.getString("login_token");
					userSession.setLoginToken(loginToke);

					// 广播退出其他客户端
					Intent intent = new Intent("exit_client.cn.tellanor.client");
					intent.putExtra("package_name", context.getPackageName());
					intent.putExtra("logintoken", loginToke);
					context.sendBroadcast(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ClientHelper.resetLoginState(context);
				// If any of these reads fails, JSONException jumps to the outer catch and 997 is
				// reported, leaving UserSession only partly updated.
				userSession.setDeviceNumber(deviceObject.getInt("id"));
				JSONObject accountObject = deviceObject.getJSONObject("account");
				userSession.setAccountId(accountObject.getString("id"));
				userSession.setNickName(accountObject.getString("nickname"));
				userSession.setGiftCoin(accountObject.getInt("gift_coin"));
				userSession.setBoughtCoin(accountObject.getInt("bought_coin"));
				userSession.setEmail(accountObject.getString("email"));
				userSession.setPhone(accountObject.getString("phone"));
				userSession.setShowCodePage(accountObject.getInt("show_code_page"));
				userSession.setExp(accountObject.getInt("exp"));
				userSession.setMaxExp(accountObject.getInt("next_lvl_exp"));

				if(showCostToast) {
					ToastHelper.makeText(context, String.format(context.getString(R.string.cost_money), costAmount), Toast.LENGTH_LONG).show();
					// This comparison runs before setLevel below, so getLevel still returns the
					// old level. Example: old level 4 and new level 5 sends the refresh with level
					// 5.
					if (userSession.getLevel() < accountObject.getInt("level")) {
						// 广播刷新大厅
						Intent intent = new Intent("tellanor.fresh.gamelist");
						intent.putExtra("level", accountObject.getInt("level"));
						context.sendBroadcast(intent);
					}
				}

				// Integer.parseInt on the account id below throws NumberFormatException for a
				// non-numeric id, and only JSONException is caught here.
				userSession.setLevel(accountObject.getInt("level"));

				// 将账号信息同步到游戏信息
				GameActivity.m_GameInfo.account_id = Integer.parseInt(userSession.getAccountId());
				Logger.log("account_id=======>" + userSession.getAccountId());
				GameActivity.m_GameInfo.nickname = userSession.getNickName();
				GameActivity.m_GameInfo.left_gift_coin = userSession.getGiftCoin();
				GameActivity.m_GameInfo.left_bought_coin = userSession.getBoughtCoin();

				if (loginToken == null) {
				}

				if(resultListener != null){
					// A conversion state of 1 reports error 9 instead of onLoggedIn, and the break
					// leaves the switch before the push alias step.
					if(userSession.getConversionState() == 1) {
						resultListener.onError(9, null);
						break;
					}else{
						resultListener.onLoggedIn();
					}
				}

				// Only a login without a supplied token binds the push alias, using the device id
				// as the alias.
				if (loginToken == null) {
					ClientHelper.bindPushAlias(context, userSession.getDeviceId());
				}
				break;
			default:
				if(resultListener != null){
					resultListener.onError(ret, objectData.getString("msg"));
				} else {
					// Without a listener, the error is shown through ErrorToaster instead.
					new ErrorToaster(context, ret, objectData.getString("msg"));
				}
				break;
			}
		} catch (JSONException e) {
			if(resultListener != null){
				resultListener.onError(997, null);
			}
			e.printStackTrace();
		}
	}
}
