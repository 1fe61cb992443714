/*
 * Opens the category dialog for a clicked grid item, blocking clicks in two cases.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

import cn.tellanor.qipo10.R;

class MaskAwareItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivityN activity;
	MaskAwareItemClickListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while the mask covers the screen and before CategoryLoadTask has
		// stored any categories.
		if(activity.findViewById(R.id.mask_layout).getVisibility()!=View.VISIBLE&&activity.gameTypeAdapter.getmData()!=null)
		{	
			activity.showGameTypeDialog(position);
		}
	}
}
