/*
 * The buy dialog is dismissed first and purchase is called after, so the dialog is gone before the
 * request starts.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 购买游戏包对话框的“确定”：先关闭对话框，再发起购买。
 */
class BuyConfirmListener implements View.OnClickListener {
	final PackageActivity activity;

	BuyConfirmListener(PackageActivity pa) {
		activity = pa;
	}

	@Override
	public void onClick(View v) {
		activity.buyDialog.dismiss();
		activity.purchase();
	}
}
