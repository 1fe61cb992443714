/*
 * Displays an introduction web page whose address comes from ConStantUrl.getIntroduceUrl(), with a
 * loading dialog opened at "0%" while it loads. Page progress and page events go to
 * ProgressWebChromeClient and KeyEventWebViewClient, both given this activity. Releasing the back
 * key, or a key whose KeyMapper mask is 32 or 8192, closes the screen.
 */
package cn.tellanor.client.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.qipo10.R;

public class IntroduceActivity extends BaseActivity {
	TellanorAlertDialog loadingDialog;
	/** 介绍页 **/
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		loadingDialog = new TellanorAlertDialog(this);
		loadingDialog.showLoading("0%");
		loadingDialog.show();
		webView = (WebView) findViewById(R.id.webView1);
		ConStantUrl constantUrl = ConStantUrl.getInstance(this);
		String url = constantUrl.getIntroduceUrl();
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT); // 将WebView背景色设置透明
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.setWebViewClient(new KeyEventWebViewClient(this));
		webView.clearCache(true);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		boolean result = false;
		// Back has already called finish() but still reaches this lookup. Only masks 32 and 8192
		// mark the event handled; any other key goes on to the base class.
		switch (KeyMapper.keyMap.get(KeyMapper.getKeyCode(event))) {
		case 32:
		case 8192:
			finish();
			result = true;
			break;
		}
		return result ? true : super.onKeyUp(keyCode, event);
	}
}
