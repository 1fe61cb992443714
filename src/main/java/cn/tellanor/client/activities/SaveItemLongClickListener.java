/*
 * Stores the view's Integer tag in saveIndex and opens the delete dialog; returning true consumes
 * the long press, so no ordinary click follows.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 长按一个存档：记下它的序号，弹出删除确认对话框。
 */
class SaveItemLongClickListener implements View.OnLongClickListener {
	final SaveActivity activity;

	SaveItemLongClickListener(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.saveIndex = (Integer) v.getTag();
		activity.showDeleteDialog();
		return true;
	}
}
