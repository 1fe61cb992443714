/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel: at density 1.5, 10
 * dp gives 15 px.
 */
package cn.tellanor.client.utils;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtils {

	/** dp 转 px */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
