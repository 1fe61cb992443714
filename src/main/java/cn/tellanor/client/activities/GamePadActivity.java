/*
 * Shows the gamepad layout screen; releasing Back finishes it, and the key still reaches the base
 * class handler.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.tellanor.qipo10.R;

public class GamePadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamepad);

	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
