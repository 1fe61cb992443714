/*
 * Carries a message and a numeric code to the UI thread and shows them in a long toast built from
 * the error_tips format string.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.widget.Toast;

import cn.tellanor.qipo10.R;

class ErrorTipsRunnable implements Runnable {

	private final String message;
	private final int errorCode;
	private final Context context;
	private final ErrorToaster owner;

	ErrorTipsRunnable(ErrorToaster errorToaster, Context context,
			String message, int errorCode) {
		this.owner = errorToaster;
		this.context = context;
		this.message = message;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// The format string gets the message first and the code second, so its placeholders must
		// take a string and then an integer.
		ToastHelper.makeText(
				this.context,
				String.format(this.context.getString(R.string.error_tips),
						message, errorCode), Toast.LENGTH_LONG).show();
	}
}
