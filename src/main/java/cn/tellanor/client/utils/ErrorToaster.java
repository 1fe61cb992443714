/*
 * Turns a status code into a long toast. The two-argument constructor shows it at once on the
 * calling thread, with a fixed string for each known code and a formatted one for any other. The
 * three-argument constructor instead posts an ErrorTipsRunnable to the activity's UI thread,
 * pairing the code with an action text.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.tellanor.qipo10.R;

public class ErrorToaster {

	/**
	 * RechargeCallback passes 997 and 998 here for an unparsable reply and an empty reply.
	 */
	public ErrorToaster(Context context, int status) {

		switch (status) {

		case -100:
			ToastHelper.makeText(context, R.string.net_error_100, Toast.LENGTH_LONG).show();
			break;
		case -103:
			ToastHelper.makeText(context, R.string.net_error_103, Toast.LENGTH_LONG).show();
			break;
		case -104:
			ToastHelper.makeText(context, R.string.net_error_104, Toast.LENGTH_LONG).show();
			break;
		case -101:
			ToastHelper.makeText(context, R.string.net_error_101, Toast.LENGTH_LONG).show();
			break;
		case -102:
			ToastHelper.makeText(context, R.string.net_error_102, Toast.LENGTH_LONG).show();
			break;
		case 997:
			ToastHelper.makeText(context, R.string.resolve_fail, Toast.LENGTH_LONG).show();
			break;
		case 998:
			ToastHelper.makeText(context, R.string.net_error, Toast.LENGTH_LONG).show();
			break;
		// Any other code, for example 500, becomes the only argument of the unknow_error format
		// string.
		default:
			ToastHelper.makeText(context,
					String.format(context.getString(R.string.unknow_error),
							status), Toast.LENGTH_LONG).show();
			break;

		}
	}

	public ErrorToaster(Context context, int status, String action) {

		// The context must be an Activity or the cast throws ClassCastException; posting to its UI
		// thread lets callers on other threads use this constructor.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new ErrorTipsRunnable(this, context, action,
				status));
	}
}
