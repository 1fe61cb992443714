/*
 * Screen for redeeming a recharge card code. The user types a code and either presses OK or
 * triggers the editor action handled by ConversionEditorListener. submitCode then posts the code
 * to the API's use_recharge_card action with the device id and login token. RechargeCallback
 * handles the reply.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

/**
 * 游戏兑换码界面
 * 
 */

public class ConversionActivity extends BaseActivity implements View.OnClickListener {
	UserSession userConfig;
	/** 兑换码输入框 */
	private EditText input;
	/** 确定按钮 */
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversion);
		userConfig = UserSession.getInstance(this);		
		input = (EditText) findViewById(R.id.code_etx);
		input.setOnEditorActionListener(new ConversionEditorListener(this));
		submit = (Button) findViewById(R.id.ok_btn);
		submit.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity only when hideKeyboard returns false; otherwise the press
			// is used up by the keyboard handling and the screen stays.
			if(!ClientHelper.hideKeyboard(this,input.getWindowToken())){
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Package-visible so the editor listener in this package can trigger the same submit path as
	 * the button.
	 */
	final void submitCode() {
		// Spaces are removed before checking, so "ABCD EFGH IJKL MNOP" becomes 16 characters and
		// is accepted.
		String code = this.input.getText().toString().replace(" ", "");
		// An empty code shows recharge_error_14; a non-empty code of any length other than 16
		// shows recharge_error_15 and sends nothing.
		if (!"".equals(code)) {
			if (code.length() != 16) {
				ToastHelper.makeText(this, R.string.recharge_error_15,
						Toast.LENGTH_LONG).show();
			} else {
				AjaxParams params = new AjaxParams();
				params.put("m", "Client");
				params.put("a", "use_recharge_card");
				params.put("deviceid", this.userConfig.getDeviceId());
				params.put("logintoken", this.userConfig.getLoginToken());
				params.put("card", code);
				HttpRequestTask httpRequestTask = new HttpRequestTask(this,
						ConStantUrl.getInstance(this).getApiUrl(), params, true,
						new RechargeCallback(this));
						httpRequestTask.execute();
			}
		} else {

			ToastHelper.makeText(this, R.string.recharge_error_14,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		submitCode();
	}
}
