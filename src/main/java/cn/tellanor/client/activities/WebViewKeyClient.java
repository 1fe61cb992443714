/*
 * Web view client that watches key releases: mapped actions 8192 and 32, or the back key, close
 * the activity, and action 4096 becomes a centre press.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewKeyClient extends WebViewClient {

    final WebViewActivity activity;

    WebViewKeyClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override

    public boolean shouldOverrideKeyEvent(WebView view,
                                          KeyEvent event) {
        // The event is first turned into a key code by KeyMapper, then into an action through its
        // keyMap.
        int key_code = KeyMapper.getKeyCode(event);
        int key_action = KeyMapper.keyMap.get(key_code);
        // Only key releases act, so one press closes the screen or clicks once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (key_action == 8192 || key_action == 32 ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                activity.finish();
            }
            if (key_action == 4096)
            {
                // Sends a full down/up pair of the centre key so the page sees a complete press.
                activity.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                activity.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
            }
        }

        // The default result is returned, so no key is taken from the page here.
        return super.shouldOverrideKeyEvent(view, event);
    }


}
