/*
 * Dismisses modeDialog first, then hands the read-only choice to returnSave for the save picked
 * earlier by a click.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 存档方式对话框的“只读”：读取所选存档启动，游戏中不写回（mode 3）。
 */
class OnlyReadClickListener implements View.OnClickListener {
	final SaveActivity activity;

	OnlyReadClickListener(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.modeDialog.dismiss();
		activity.returnSave(3);
	}
}
