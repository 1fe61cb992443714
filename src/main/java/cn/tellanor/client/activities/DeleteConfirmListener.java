/*
 * deleteSave receives the list captured when this listener was built, not whatever list the
 * activity holds at click time, and only after the dialog is dismissed.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.entity.SaveEntity;

import java.util.List;

/**
 * 删除存档对话框的“确定”：关闭对话框，删除 saveIndex 指向的存档。
 */
class DeleteConfirmListener implements View.OnClickListener {
	final SaveActivity activity;
	final List<SaveEntity> saves;

	DeleteConfirmListener(SaveActivity activity, List<SaveEntity> list) {
		this.activity = activity;
		saves = list;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
		activity.deleteSave(saves);
	}
}
