/*
 * Handles the server reply to a recharge-card redemption started by JsBridge.Exchange. It reports
 * each outcome to the page by loading a javascript: URL that calls callback_exchange with a code
 * and a text. On success it also stores the new bought and gift coin counts in the bridge's
 * UserSession.
 */
package cn.tellanor.client.utils;

import android.widget.Toast;

import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeCallback implements ResponseCallback {

	final private JsBridge owner;

	RechargeCallback(JsBridge jsBridge) {
		this.owner = jsBridge;
	}

	@Override
	public void onResponse(String result) {

		Logger.log("充值返回值 =>" + result);

		// An empty reply, including the literal text null, is reported as 998, which ErrorToaster
		// shows as net_error.
		if (result == null || "null".equals(result) || "".equals(result)) {
			owner.webView.loadUrl("javascript:callback_exchange(" + 998
					+ ",'ResultNull')");
			new ErrorToaster(owner.activity, 998);
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");

			// Success needs the array use_recharge_card_my_data with a first object holding both
			// coin counts; a missing field throws JSONException and falls into the 997 branch.
			if (ret == 0) {
				/* 充值成功 */
				ToastHelper.makeText(owner.activity, R.string.recarge_success, Toast.LENGTH_LONG).show();
				owner.userInfo.setBoughtCoin(jsonObject.getJSONArray("use_recharge_card_my_data")
						.getJSONObject(0).getInt("bought_coin_num"));

				owner.userInfo.setGiftCoin(jsonObject.getJSONArray("use_recharge_card_my_data")
						.getJSONObject(0).getInt("gift_coin_num"));
				owner.webView.loadUrl("javascript:callback_exchange(" + ret
						+ ",'Success')");
			} else {
				// the server message is quoted so it cannot break out of the script
				owner.webView.loadUrl("javascript:callback_exchange(" + ret
						+ "," + JSONObject.quote(jsonObject.getString("msg")) + ")");
				Logger.log("object.getString    "+jsonObject.getString("msg"));
			}

		} catch (JSONException e) {
			// Malformed JSON or a missing ret field shows resolve_fail and reports 997 to the
			// page.
			new ErrorToaster(owner.activity, 997);
			owner.webView.loadUrl("javascript:callback_exchange(" + 997
					+ ",'JSONException')");
			e.printStackTrace();
		}
	}
}
