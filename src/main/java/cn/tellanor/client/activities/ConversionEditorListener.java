/*
 * Submits the conversion code on the keyboard's Done action; every other editor action does
 * nothing here.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ConversionEditorListener implements TextView.OnEditorActionListener{
	final ConversionActivity activity;
	ConversionEditorListener(final ConversionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId==EditorInfo.IME_ACTION_DONE)
		{
			activity.submitCode();
		}
		// Returning false does not consume the action, so the editor's default handling still
		// runs, even after a submit.
		return false;
	}

}
