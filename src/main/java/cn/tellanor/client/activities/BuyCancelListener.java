/*
 * Dismisses PackageActivity's shared buyDialog when cancel is pressed; no purchase request is
 * sent.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 购买游戏包对话框的“取消”：只关闭对话框。
 */
class BuyCancelListener implements View.OnClickListener {
	final PackageActivity activity;

	BuyCancelListener(PackageActivity pa) {
		activity = pa;
	}

	@Override
	public void onClick(View v) {
		activity.buyDialog.dismiss();
	}
}
