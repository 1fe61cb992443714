/*
 * Chrome client that shows page loading progress in the activity's loading dialog and closes the
 * dialog when loading completes.
 */
package cn.tellanor.client.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final WebViewActivity activity;

    WebProgressClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Example: 42 becomes "42%"; a hidden dialog or a finishing activity is left alone.
        if (activity.loadingDialog.isShowing()&&!activity.isFinishing()) {
            activity.loadingDialog.setMessage(newProgress + "%");
        }
        if (newProgress == 100) {
            if (activity.loadingDialog.isShowing()&&!activity.isFinishing()) {
                activity.loadingDialog.dismiss();
            }
        }


        super.onProgressChanged(view, newProgress);
    }
}
