/*
 * Copies grid selection into the played adapter, but only while the mask is hidden.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

import cn.tellanor.qipo10.R;

class GameSelectListener implements AdapterView.OnItemSelectedListener{
	final MainActivityN activity;
	GameSelectListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	public void onItemSelected(AdapterView<?> adapter, View v,
			int position, long arg3) {
		// While the mask is showing, selection changes are ignored, so the highlighted played item
		// stays as it was.
		if(activity.findViewById(R.id.mask_layout).getVisibility()!=View.VISIBLE)
		{
			activity.playedAdapter.setSelect(position);
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
