/*
 * Exposes methods to WebView JavaScript through @JavascriptInterface. They open the game detail
 * and package activities and hand the page the session's account id, login token and device id.
 * They also write experience, VIP and coin values back into the UserSession, start an update
 * prompt, and redeem a recharge card. Redemption posts to the API through HttpRequestTask, and
 * RechargeCallback then reads this bridge's webView, activity and userInfo fields to report back
 * to the page.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.tellanor.client.activities.GameDetailActivity;
import cn.tellanor.client.activities.PackageActivity;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

public class JsBridge {

	/**
	 * Package-private so that RechargeCallback can call into the page and update the session after
	 * a redemption.
	 */
	WebView webView;
	Activity activity;
	UserSession userInfo;

	public JsBridge(Activity activity, WebView webView) {
		this.activity = activity;
		userInfo = UserSession.getInstance(this.activity);
		this.webView = webView;
	}

	@JavascriptInterface
	public void OpenGameDetail(String gameId, int mode) {
		Logger.log("------>" + gameId + "---->" + mode);
		Intent intent = new Intent(activity, GameDetailActivity.class);
		intent.putExtra("gameid", gameId);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);

	}

	@JavascriptInterface
	public void OpenGamePackage(String packId) {

		Intent intent = new Intent(activity, PackageActivity.class);
		intent.putExtra("packid", packId);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public String getUserId() {

		return userInfo.getAccountId();
	}

	@JavascriptInterface
	public String getToken() {

		return userInfo.getLoginToken();
	}

	@JavascriptInterface
	public String getUUID() {

		return userInfo.getDeviceId();
	}

	@JavascriptInterface
	public void SetExp(int exp, int vip) {

		userInfo.setExp(exp);
		userInfo.setVip(vip);
	}

	@JavascriptInterface
	public void SetGiftCoin(int giftCoin) {

		userInfo.setGiftCoin(giftCoin);
	}

	@JavascriptInterface
	public void DownLoadApk(String url, String versionName) {
		// UpdateManager gets null as its second argument; the prompt is driven only by the url and
		// version name from the page.
		new UpdateManager(activity, null).showUpdatePrompt(url, versionName);
	}

	@JavascriptInterface
	public void Exchange(String card) {

		// An empty card shows recharge_error_14, and a non-empty card shorter than 16 characters
		// shows recharge_error_15; in both cases nothing is sent.
		if (!"".equals(card)) {
			if (card.length() < 16) {
				ToastHelper.makeText(activity, R.string.recharge_error_15, Toast.LENGTH_LONG)
						.show();
			} else {

				// m and a select the server action; deviceid and logintoken come from the current
				// session.
				AjaxParams params = new AjaxParams();
				params.put("m", "Client");
				params.put("a", "use_recharge_card");
				params.put("deviceid", userInfo.getDeviceId());
				params.put("logintoken", userInfo.getLoginToken());
				params.put("card", card);

				// The server reply goes to RechargeCallback.onResponse, which updates the coin
				// counts and calls callback_exchange in the page.
				new HttpRequestTask(activity, ConStantUrl.getInstance(activity).getApiUrl(),
						params, true, new RechargeCallback(this)).execute();
			}

		} else {
			ToastHelper.makeText(activity, R.string.recharge_error_14, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Uses the platform Toast instead of ToastHelper, so it shows the default toast layout for a
	 * short time.
	 */
	@JavascriptInterface
	public void showToast(String txt) {
		Log.e("ZQ", "======================showToast========================");
		Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
	}

}
