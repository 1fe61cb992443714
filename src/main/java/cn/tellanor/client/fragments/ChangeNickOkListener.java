/*
 * OK button of the nickname dialog: it reads the typed nick and, if it is not empty, sends a
 * modify_nick_name request whose reply ChangeNickCallback handles together with the nick it was
 * given.
 */
package cn.tellanor.client.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

class ChangeNickOkListener implements View.OnClickListener {
	final UserCenterFragment fragment;
	final EditText nickEditText;

	ChangeNickOkListener(UserCenterFragment parent, EditText nickEditText) {
		fragment = parent;
		this.nickEditText = nickEditText;
	}

	@Override
	public void onClick(View v) {
		
		// The dialog closes first, so it is gone even when the nick is rejected below.
		fragment.changeNickDialog.dismiss();

		// Every space is removed, not just those at the ends: "a b " becomes "ab", and input made
		// only of spaces becomes empty.
		final String newNick = nickEditText.getText().toString().replace(" ", "");
		if (!"".equals(newNick)) {

			AjaxParams changeNickParams = new AjaxParams();
			changeNickParams.put("a", "modify_nick_name");
			changeNickParams.put("m", "Client");
			changeNickParams.put("deviceid", fragment.session.getDeviceId());
			changeNickParams.put("nick_name", newNick);
			changeNickParams.put("logintoken", fragment.session.getLoginToken());
			// The new nick travels with the callback, so the session changes only after the server
			// replies with ret 0.
			new HttpRequestTask(fragment.getActivity(), ConStantUrl.getInstance(fragment.getActivity()).getApiUrl(), changeNickParams, true, new ChangeNickCallback(this, newNick)).execute();
		} else {
			ToastHelper.makeText(fragment.getActivity(), R.string.new_nick_not_empty, Toast.LENGTH_SHORT).show();
		}
	}

}
