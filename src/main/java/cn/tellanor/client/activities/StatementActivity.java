/*
 * Shows the static activity_statement layout and closes when the Back key is released, still
 * passing the key on to the superclass.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.tellanor.qipo10.R;

/**
 * 免责声明
 */
public class StatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
