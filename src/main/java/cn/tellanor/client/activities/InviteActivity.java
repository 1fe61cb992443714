/*
 * Invitation screen with an invite-code field, an OK button and a login button. The login button
 * opens RegisterActivity, while OK clicks land in the default branch and do nothing. A back press
 * first asks ClientHelper to hide the soft keyboard and finishes the screen only when that call
 * returns false.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class InviteActivity  extends BaseActivity  implements View.OnClickListener{
	/**
	 * These fields are filled from the layout through their ViewInject ids, and onCreate uses the
	 * buttons straight after setContentView.
	 */
	@ViewInject(id=R.id.invite_etx)
	private EditText inviteEditText;
	@ViewInject(id=R.id.ok_btn)
	private Button okButton;
	@ViewInject(id=R.id.login_btn)
	private Button loginButton;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		okButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isShow = ClientHelper.hideKeyboard(this,
				inviteEditText.getWindowToken());
		if (!isShow && keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
