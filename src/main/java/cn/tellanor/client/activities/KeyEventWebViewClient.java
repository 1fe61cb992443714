/*
 * Watches key events in the introduction page's web view.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class KeyEventWebViewClient extends WebViewClient{
	final IntroduceActivity activity;
	KeyEventWebViewClient(final IntroduceActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		int keyc;
		// The raw key goes through KeyMapper to a mapped value, and the checks below test that
		// mapped value.
		keyc = KeyMapper.getKeyCode(event);
		int mapped = KeyMapper.keyMap.get(keyc);
		// close the page on release of one of the exit keys or the back key
		if (event.getAction() == KeyEvent.ACTION_UP && (mapped == 8192 || mapped == 32 || event.getKeyCode() == KeyEvent.KEYCODE_BACK))
		{
			activity.finish();
		}
		if (mapped == 4096) 
		{
			// The event's own action is passed on, so a down and an up of this key give a down and
			// an up of center.
			activity.sendKeyEvent(event.getAction(),KeyEvent.KEYCODE_DPAD_CENTER);
		}
		// The default WebViewClient result is false, so the web view still handles the key after
		// these side effects.
		return super.shouldOverrideKeyEvent(view, event);
	}
}
