/*
 * Handles the server reply to a nickname change. On ret 0 it stores the new nick in the session,
 * shows a success toast and redraws the user card through the fragment of the ChangeNickOkListener
 * that sent the request; every other outcome goes to ErrorToaster.
 */
package cn.tellanor.client.fragments;

import android.widget.Toast;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeNickCallback implements ResponseCallback {
	final ChangeNickOkListener parent;
	final String nick;

	ChangeNickCallback(ChangeNickOkListener parent, final String nick) {
		this.parent = parent;
		this.nick = nick;
	}

	@Override
	public void onResponse(String response) {
		// A missing body, an empty one or the literal text "null" all count as no reply and give
		// code 998.
		if (response == null || "null".equals(response) || "".equals(response)) {
			new ErrorToaster(parent.fragment.getActivity(),998);
		} else {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				int ret = jsonObject.getInt("ret");
				switch (ret) {
				case 0:
					parent.fragment.session.setNickName(nick);
					ToastHelper.makeText(parent.fragment.getActivity(), R.string.change_success, Toast.LENGTH_LONG).show();
					parent.fragment.refreshUserInfo();
					break;
				default:
					// A nonzero ret passes the server's msg through; a reply that lacks msg ends
					// in the catch below.
					new ErrorToaster(parent.fragment.getActivity(),ret,jsonObject.getString("msg"));
					break;
				}
			} catch (JSONException e) {
				// Malformed JSON, or a missing ret or msg, gives code 997.
				new ErrorToaster(parent.fragment.getActivity(),997);
				e.printStackTrace();
			}
		}
	}

}
