/*
 * Stores the clicked view's tag in saveIndex before showModeDialog, so the dialog's choices act on
 * that index; the tag must be a non-null Integer or this throws.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 点击一个存档：记下它的序号，弹出存档方式对话框。
 */
class SaveItemClickListener implements View.OnClickListener {
	final SaveActivity activity;

	SaveItemClickListener(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveIndex = (Integer) v.getTag();
		activity.showModeDialog();
	}
}
