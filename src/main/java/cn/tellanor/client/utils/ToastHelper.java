/*
 * Builds toasts from a custom layout and shows them through one shared instance. Each makeText
 * call inflates a fresh view, replaces the static toast and returns the singleton. show,
 * setGravity and cancel act on whichever toast the latest makeText built, so call them on the
 * result before another makeText replaces it.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.qipo10.R;

public class ToastHelper {

	private static Toast toast;
	private static TextView textView;
	public static ToastHelper instance;

	public static ToastHelper makeText(Context context, int text, int time) {
		return makeText(context, context.getResources().getString(text), time);
	}

	public static ToastHelper makeText(Context context, String text, int time) {
		context = context.getApplicationContext(); // 静态的 toast 不持有 Activity

		if (instance == null ) {
			instance = new ToastHelper();
		}

		View view = View.inflate(context, R.layout.layout_tellanor_toast, null);
		textView = (TextView) view.findViewById(R.id.toast_tv);
		textView.setText(text);

		toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(time);
		return instance;
	}

	public void show() {

		// Before the first makeText the toast is null and these methods do nothing.
		if (toast != null) {
			toast.show();
		}
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {

		if (toast != null) {
			toast.setGravity(gravity, xOffset, yOffset);
		}
	}

	public void cancel() {

		if (toast != null) {
			toast.cancel();
		}
	}
}
