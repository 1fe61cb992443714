/*
 * Jumps the category grid to the page in the broadcast.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PageChangeReceiver extends BroadcastReceiver{
	final MainActivityN activity;
	PageChangeReceiver(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "page" extra gives 0, the first item. The grid, the adapter and lastPosition
		// all get the same value, so they stay in step.
		int position = intent.getIntExtra("page", 0);
		activity.gameTypeGridView.setSelection(position);
		activity.gameTypeAdapter.setmSelectPostion(position);
		activity.lastPosition = position;
	}
}
