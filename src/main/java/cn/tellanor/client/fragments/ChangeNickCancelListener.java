/*
 * Cancel button of the nickname dialog: it dismisses the fragment's shared dialog and sends
 * nothing.
 */
package cn.tellanor.client.fragments;

import android.view.View;

class ChangeNickCancelListener implements View.OnClickListener {
	final UserCenterFragment fragment;

	ChangeNickCancelListener(UserCenterFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.changeNickDialog.dismiss();

	}

}
