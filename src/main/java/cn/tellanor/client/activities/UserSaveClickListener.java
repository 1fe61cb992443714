/*
 * Dismisses SaveActivity's mode dialog first, then passes mode 1 to SaveActivity.returnSave.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 存档方式对话框的“使用存档”：用所选存档启动，和读取上次存档启动一样是 mode 1。
 */
class UserSaveClickListener implements View.OnClickListener {
	final SaveActivity activity;

	UserSaveClickListener(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.modeDialog.dismiss();
		activity.returnSave(1);
	}
}
