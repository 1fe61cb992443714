/*
 * Two-step registration shown in R.id.register_layout. Step 0 holds a RegisterFragment; step 1
 * holds a VerifyCodeFragment built with the resend flag and account passed to goToSecondStep. Both
 * are given the intent's "type" value, and each showStep call replaces the container with a new
 * fragment instance. On back, step 1 returns to a fresh step 0, and step 0 finishes the screen
 * when hideKeyboard returns false.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.tellanor.client.fragments.RegisterFragment;
import cn.tellanor.client.fragments.VerifyCodeFragment;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.qipo10.R;

@SuppressWarnings("deprecation")
public class RegisterActivity extends BaseFragmentActivity {

	private RegisterFragment phoneFragment;
	private VerifyCodeFragment codeFragment;
	private String account;
	private int step = 0;
	private boolean isResend = false;
	/** 注册类型 ***/
	private int registerType = 0;

	/**
	 * Stores the step first, so onKeyUp knows which fragment's input to use. Steps other than 0
	 * and 1 commit an empty transaction.
	 */
	private void showStep(int step) {
		this.step = step;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (step) {
		case 0:
			phoneFragment = new RegisterFragment(registerType);
			transaction.replace(R.id.register_layout, phoneFragment);
			break;
		case 1:
			codeFragment = new VerifyCodeFragment(isResend, account,
					registerType);
			transaction.replace(R.id.register_layout, codeFragment);
			break;
		}
		transaction.commit();
	}

	public void goToSecondStep(boolean isResend, String account) {
		this.isResend = isResend;
		this.account = account;
		showStep(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		registerType = this.getIntent().getIntExtra("type", 0);
		showStep(step);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Any exception in this block is swallowed, and the event then falls through to
			// super.onKeyUp.
			try {
				boolean isShow = false;
				if (step == 0) {
					isShow = ClientHelper.hideKeyboard(this,
							phoneFragment.getAccountInput().getWindowToken());
					if (!isShow) {
						this.finish();
					}
				} else {
					isShow = ClientHelper.hideKeyboard(this,
							codeFragment.getCodeEditText().getWindowToken());
					showStep(0);
					return true;
				}
			} catch (Exception err) {
			}

		}
		return super.onKeyUp(keyCode, event);
	}
}
