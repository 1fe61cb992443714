/*
 * Handles the reply to ConversionFragment's recharge-card request. On ret 0 it shows success,
 * copies the bought and gift coin counts from the first element of use_recharge_card_my_data into
 * the session, clears the code field and collapses the input.
 */
package cn.tellanor.client.fragments;

import android.widget.Toast;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeCallback implements ResponseCallback {
	final ConversionFragment fragment;

	RechargeCallback(ConversionFragment parent) {
		fragment = parent;
	}

	@Override
	public void onResponse(String response) {
		Logger.log("充值返回值 =>" + response);
		// No body, an empty body or the text "null" give code 998.
		if (response == null || "null".equals(response) || "".equals(response)) {
			new ErrorToaster(fragment.getActivity(),998);
		} else {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				int ret = jsonObject.getInt("ret");
				switch (ret) {
				case 0:
					// The toast is shown before the coin fields are read, so a ret-0 reply without
					// them shows this toast and then code 997 from the catch.
					ToastHelper.makeText(fragment.getActivity(), R.string.recarge_success, Toast.LENGTH_LONG).show();
					fragment.session.setBoughtCoin(jsonObject.getJSONArray("use_recharge_card_my_data").getJSONObject(0).getInt("bought_coin_num"));
					fragment.session.setGiftCoin(jsonObject.getJSONArray("use_recharge_card_my_data").getJSONObject(0).getInt("gift_coin_num"));
					fragment.codeEditText.setText("");
					fragment.hideCodeInput();
					break;
				default:
					// A nonzero ret forwards the server's msg.
					new ErrorToaster(fragment.getActivity(),ret,jsonObject.getString("msg"));
					break;
				}
			} catch (JSONException e) {
				new ErrorToaster(fragment.getActivity(),997);
				e.printStackTrace();
			}
		}

	}

}
