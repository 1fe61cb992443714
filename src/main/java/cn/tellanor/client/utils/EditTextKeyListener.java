/*
 * Watches key presses on the preference's text field so that a confirm key, D-pad center or Enter,
 * marks the soft keyboard of the owning preference as showing again.
 */
package cn.tellanor.client.utils;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class EditTextKeyListener implements View.OnKeyListener {

	final private MyEditTextPreference owner;

	EditTextKeyListener(MyEditTextPreference myEditTextPreference) {
		this.owner = myEditTextPreference;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			Log.i("MyEditTextPreference", "show input soft keyboard");
			// Clearing the flag makes the next gamepad back press hide the keyboard instead of
			// closing the dialog; returning false lets the field still handle the key.
			owner.keyboardHidden = false;
		}

		return false;
	}
}
