package cn.tellanor.client.activities;

import android.widget.Toast;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the recharge card reply of the redeem-code screen: on success it stores the new balances
 * and closes the screen; otherwise the server's message is shown and the screen stays.
 */
class RechargeCallback implements ResponseCallback {
	final ConversionActivity activity;

	RechargeCallback(ConversionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String t) {
		Logger.log("充值返回值 =>" + t);
		if (t == null || "null".equals(t) || "".equals(t)) {
			new ErrorToaster(activity, 998);
		} else {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(t);
				int ret = jsonObject.getInt("ret");
				switch (ret) {
				case 0:
					ToastHelper.makeText(activity, R.string.recarge_success, Toast.LENGTH_LONG).show();
					// Both balances are overwritten with the server's totals from the first array
					// element, not added to the local ones.
					activity.userConfig.setBoughtCoin(jsonObject.getJSONArray("use_recharge_card_my_data").getJSONObject(0).getInt("bought_coin_num"));
					activity.userConfig.setGiftCoin(jsonObject.getJSONArray("use_recharge_card_my_data").getJSONObject(0).getInt("gift_coin_num"));
					// The screen finishes only on success, so after a failure it stays open for
					// another try.
					activity.finish();
					break;
				default:
					new ErrorToaster(activity, ret, jsonObject.getString("msg"));
					break;
				}
			} catch (JSONException e) {
				// A missing array, element or field also ends here with 997.
				new ErrorToaster(activity, 997);
				e.printStackTrace();
			}
		}
	}

}
