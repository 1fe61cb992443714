/*
 * Displays the user's total coins, bought plus gift coins from UserSession, formatted into
 * sign_coin_lab. The value is read once in onCreate, so it does not refresh while the screen stays
 * open.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

/**
 * 签到：从个人中心的游戏币方块和余额不足的提示打开，显示当前游戏币（购买的加赠送的）
 */
public class SignActivity extends BaseActivity {

	private TextView coinText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		UserSession userConfig = UserSession.getInstance(this);
		coinText = (TextView) findViewById(R.id.sign_coin_tv);
		coinText.setText(String.format(getString(R.string.sign_coin_lab),
				userConfig.getBoughtCoin() + userConfig.getGiftCoin()));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the screen on key release.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
