/*
 * Menu of three buttons that each open RegisterActivity and differ only in the type extra they
 * pass.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.tellanor.qipo10.R;

/**
 * 账号安全：绑定手机、绑定邮箱、更换账号，各以注册类型 1、2、3（Intent 的 "type"）打开 RegisterActivity
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_center);
		findViewById(R.id.bind_phone_btn).setOnClickListener(this);
		findViewById(R.id.bind_mail_btn).setOnClickListener(this);
		findViewById(R.id.change_account_btn).setOnClickListener(this);
		// Focus starts on the phone button, so key navigation has a starting point.
		findViewById(R.id.bind_phone_btn).requestFocus();
	}

	@Override
	public void onClick(View v) {
		int type;
		switch (v.getId()) {
		case R.id.bind_phone_btn:
			type = 1;
			break;
		case R.id.bind_mail_btn:
			type = 2;
			break;
		case R.id.change_account_btn:
			type = 3;
			break;
		default:
			// Any other view id returns before an intent is built, so only the three buttons start
			// RegisterActivity.
			return;
		}
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Checks the event's own key code; BACK finishes the screen on key-up, and the super call
		// still runs afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
