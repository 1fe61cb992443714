/*
 * Only gaining focus writes saveIndex; losing focus leaves the old value, so saveIndex names the
 * most recently focused save.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 焦点移到一个存档上时记下它的序号，供 X 键删除使用。
 */
class SaveItemSelectListener implements View.OnFocusChangeListener {
	final SaveActivity activity;

	SaveItemSelectListener(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.saveIndex = (Integer) v.getTag();
		}
	}
}
