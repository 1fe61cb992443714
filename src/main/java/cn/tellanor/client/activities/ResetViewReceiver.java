/*
 * Resets the screen to the user view when the broadcast arrives. It clears all highlights, shows
 * the mask, and scrolls to the user layout.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.tellanor.qipo10.R;

class ResetViewReceiver extends BroadcastReceiver{

	final MainActivityN activity;
	ResetViewReceiver(final MainActivityN activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MainActivityN.focusArea = -1;
		// Showing the mask also blocks clicks and selection in the category, played and recommend
		// listeners.
		activity.findViewById(R.id.mask_layout).setVisibility(View.VISIBLE);
		activity.userInfoLayout.setVisibility(View.GONE);
		
		activity.viewPager.setFocusable(true);
		
		activity.hotGameAdapter.setFoucse(false);
	
		activity.playedAdapter.setFoucse(false);
	
		activity.gameTypeAdapter.setParentIsSelect(false);
		
		activity.viewPager.requestFocus();
		activity.conversionEnabled = true;
		activity.scrollToUserLayout();
		// gameListDialog is null until RecommendItemClickListener first creates it, so it is
		// checked before being dismissed.
		if (activity.gameListDialog!=null&&activity.gameListDialog.isShowing())
		{
			activity.gameListDialog.dismiss();
		}
		// The page switch comes last, after focus and the dialog are settled.
		activity.viewPager.setCurrentItem(1);
	}
	
}
