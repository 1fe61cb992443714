/*
 * Focus listener passed to the user-center layout; its callback does nothing on any focus change.
 */
package cn.tellanor.client.fragments;

import android.view.View;

class UserCenterFocusListener implements View.OnFocusChangeListener {
	final UserCenterFragment fragment;

	UserCenterFocusListener(UserCenterFragment parent) {
		fragment = parent;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
