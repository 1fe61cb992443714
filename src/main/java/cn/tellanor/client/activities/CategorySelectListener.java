/*
 * Copies each newly selected grid position into the category adapter, so the adapter's highlighted
 * category follows the grid's selection.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectListener implements AdapterView.OnItemSelectedListener{
	final MainActivityN activity;
	CategorySelectListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
			activity.gameTypeAdapter.setmSelectPostion(position);
	}
			
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
