/*
 * Loads the page named by the "url" intent extra into a transparent WebView. JavaScript is enabled
 * and a JsBridge is exposed to the page under the name "android". A loading dialog at 0% is shown
 * before loading begins. WebProgressClient and WebViewKeyClient are then attached with this
 * activity. Game-pad keys are translated through KeyMapper: mapped key 4096 acts as D-pad center,
 * and on key up, 8192 and 32 close the page just as Back does.
 */
package cn.tellanor.client.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.JsBridge;
import cn.tellanor.qipo10.R;

public class WebViewActivity extends BaseActivity {
	
	private WebView webView;
	
	TellanorAlertDialog loadingDialog;
	
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        
        // The dialog is created and shown before the page starts loading, so it is visible from
        // the first frame.
        loadingDialog = new TellanorAlertDialog(this);
        loadingDialog.showLoading("0%");
        loadingDialog.show();
        
        String url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webView1);
        
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        
        webSettings.setDefaultTextEncodingName("utf-8");
        
        // 添加Javascript回调接口供网页调用
        JsBridge jsBridge = new JsBridge(this, webView);
        // Pages loaded here can call the bridge's exposed methods through the JavaScript object
        // "android".
        webView.addJavascriptInterface(jsBridge, "android");
        
        // 清除缓存
        webView.clearCache(true);
        // 设置背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 加载指定的网页
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.setWebViewClient(new WebViewKeyClient(this));
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Both handlers translate the raw event through getKeyCode, then look up the mapped value
    	// in keyMap.
    	int key = KeyMapper.getKeyCode(event);
		int tellanorKey = KeyMapper.keyMap.get(key);
		// mapped gamepad key 4096 acts as the D-pad center key
		if (tellanorKey == 4096)
			sendKeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER);
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Starts as true, so Back and the two close keys report the key as consumed without
		// passing it to the superclass.
		boolean res = true;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
		} else {
			int key = KeyMapper.getKeyCode(event);
			int tellanorKey = KeyMapper.keyMap.get(key);
			// mapped gamepad keys 8192 and 32 close the page
			if (tellanorKey == 8192 || tellanorKey == 32
					|| event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				finish();
			else
			{
				// The original action is forwarded, so a press on mapped key 4096 sends both a
				// center down, from onKeyDown, and a center up, from here.
				if (tellanorKey == 4096)
					sendKeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER);
				res = super.onKeyUp(keyCode, event);
			}
		}
		
		return res;
	}
}
