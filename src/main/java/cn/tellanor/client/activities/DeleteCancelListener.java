/*
 * Dismisses SaveActivity's deleteDialog on cancel; saveIndex and the save list stay as they were,
 * so nothing is deleted.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 删除存档对话框的“取消”：只关闭对话框。
 */
class DeleteCancelListener implements View.OnClickListener {
	final SaveActivity activity;

	DeleteCancelListener(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
	}
}
