/*
 * Focus listener passed to the settings layout; its callback does nothing on any focus change.
 */
package cn.tellanor.client.fragments;

import android.view.View;

class UserSetFocusListener implements View.OnFocusChangeListener {
	final UserSetFragment fragment;

	UserSetFocusListener(UserSetFragment parent) {
		fragment = parent;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

}
