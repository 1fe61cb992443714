/*
 * Mirrors gallery selection into the recommend adapter so its highlight follows the selected item.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

class RecommendSelectListener implements AdapterView.OnItemSelectedListener{
	final MainActivityN activity;
	RecommendSelectListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	public void onItemSelected(AdapterView<?> adapter, View v, int position,
			long arg3) {
			activity.hotGameAdapter.setSelect(position);
		}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
