/*
 * Shows the static feedback layout and closes when back is released; key remapping comes from
 * BaseActivity.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.tellanor.qipo10.R;

public class FeedBackActivity extends BaseActivity{


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_feedback);
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

}
