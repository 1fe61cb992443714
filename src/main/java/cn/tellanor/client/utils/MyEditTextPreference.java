/*
 * An edit-text preference whose dialog can be driven by a gamepad. showDialog installs this class
 * as the dialog's key listener and an EditTextKeyListener on the field. onKey maps gamepad buttons
 * through KeyMapper to function codes and replays them as D-pad center, back or delete events. The
 * keyboardHidden flag, shared with EditTextKeyListener, makes the first back press hide the soft
 * keyboard and a later one close the dialog.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import cn.tellanor.client.activities.SettingsActivity;
import cn.tellanor.client.activities.KeyMapper;

public class MyEditTextPreference extends EditTextPreference implements
		DialogInterface.OnKeyListener {

	/**
	 * False means the soft keyboard is treated as showing; it is reset on each dialog show and by
	 * a confirm key in the field.
	 */
	boolean keyboardHidden = false;

	public MyEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

 
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		int liTellanorKeyCode = KeyMapper.getKeyCode(event);

		int action = event.getAction();

		Log.i("MyEditTextPreference", "onKey. keycode: " + event.getKeyCode()
				+ " scancode: " + event.getScanCode() + " action: "
				+ event.getAction());

		// Only the gamepad buttons A through MODE and BUTTON_1 through BUTTON_16 are translated;
		// any other key returns false so the dialog handles it normally.
		if (liTellanorKeyCode >= KeyEvent.KEYCODE_BUTTON_A
				&& liTellanorKeyCode <= KeyEvent.KEYCODE_BUTTON_MODE
				|| liTellanorKeyCode >= KeyEvent.KEYCODE_BUTTON_1
				&& liTellanorKeyCode <= KeyEvent.KEYCODE_BUTTON_16) {

			// Any function code other than the three handled below still reaches return true, so
			// the button is consumed with no effect.
			int liFunctionKey = KeyMapper.keyMap.get(liTellanorKeyCode);

			if (liFunctionKey == 4096) { // confirm
				// Both the down and the up are replayed so the dialog sees a full D-pad center
				// press.
				if (action == KeyEvent.ACTION_DOWN) {
					((Dialog) dialog).dispatchKeyEvent(new KeyEvent(
							KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
				} else if (action == KeyEvent.ACTION_UP) {
					((Dialog) dialog).dispatchKeyEvent(new KeyEvent(
							KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
				}
				// For BUTTON_3 the original event is also left unconsumed, so the dialog processes
				// it as well as the injected D-pad center.
				if (liTellanorKeyCode == KeyEvent.KEYCODE_BUTTON_3) {
					return false;
				}
			} else if (liFunctionKey == 8192) { // back
				// Trace for a back press while typing: the down hides the keyboard, sets the flag
				// and is consumed; the matching up then finds the flag set and dispatches a
				// KEYCODE_BACK up.
				if (!keyboardHidden) {
					Log.i("MyEditTextPreference", "hide input soft keyboard");
					// The manager is a static field owned by SettingsActivity; when it is null the
					// flag still flips, so the next back press goes to the dialog.
					if (SettingsActivity.inputMethodManager != null)
						SettingsActivity.inputMethodManager.hideSoftInputFromWindow(
								this.getEditText().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					keyboardHidden = true;
					return true;
				} else {
					if (action == KeyEvent.ACTION_DOWN) {
						((Dialog) dialog).dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					} else if (action == KeyEvent.ACTION_UP) {
						((Dialog) dialog).dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
					}
				}
			} else if (liFunctionKey == 32768) { // delete
				if (action == KeyEvent.ACTION_DOWN) {
					((Dialog) dialog).dispatchKeyEvent(new KeyEvent(
							KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				} else if (action == KeyEvent.ACTION_UP) {
					((Dialog) dialog).dispatchKeyEvent(new KeyEvent(
							KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				}
			}
			return true;
		}

		return false;
	}


	@Override
	protected void showDialog(Bundle state) {

		super.showDialog(state);

		// Must come after super.showDialog, because the dialog exists only once it has run.
		getDialog().setOnKeyListener(this);

		getEditText().setSingleLine();

		// Each newly shown dialog starts with the keyboard treated as visible.
		keyboardHidden = false;

		getEditText().setOnKeyListener(new EditTextKeyListener(this));
	}
}
