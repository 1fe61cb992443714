package cn.tellanor.client.fragments;

import android.view.View;

/**
 * Focus listener for the help items; like the account and settings pages it does nothing on
 * focus changes (the tiles draw their own focus).
 */
class UserHelpFocusListener implements View.OnFocusChangeListener {
	final UserHelpFragment fragment;

	UserHelpFocusListener(UserHelpFragment parent) {
		fragment = parent;
	}

	/**
	 * Gaining and losing focus are both ignored; nothing on the fragment changes.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
