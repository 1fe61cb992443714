/*
 * Mirrors page loading progress in the loading dialog.
 */
package cn.tellanor.client.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

	class ProgressWebChromeClient extends WebChromeClient
	{
		final IntroduceActivity activity;
		ProgressWebChromeClient(final IntroduceActivity activity)
		{
			this.activity = activity;
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// While the dialog is showing and the activity is not finishing, the message becomes
			// the percentage, e.g. "45%". The dialog is dismissed once progress reaches 100.
			if (activity.loadingDialog.isShowing() && !activity.isFinishing())
			{
				activity.loadingDialog.setMessage(newProgress+"%");
			}
			if(newProgress==100&&activity.loadingDialog.isShowing()&&!activity.isFinishing()) {
				activity.loadingDialog.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
	}
