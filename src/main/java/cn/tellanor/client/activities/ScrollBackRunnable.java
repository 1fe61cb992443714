/*
 * Runs after the upward fling's scroll and returns the screen to the content view with the
 * category grid focused.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.qipo10.R;

class ScrollBackRunnable implements Runnable{

	final FlingGestureListener listener;
	ScrollBackRunnable(final FlingGestureListener listener)
	{
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		listener.activity.findViewById(R.id.bottom_layout1).setVisibility(View.GONE);
		listener.activity.userInfoLayout.setVisibility(View.VISIBLE);
		// focusArea is set to 0 before the grid takes focus, so center key broadcasts go to the
		// grid.
		MainActivityN.focusArea = 0;
		listener.activity.setUserInfoVisible(View.VISIBLE, 1);
		listener.activity.gameTypeGridView.requestFocus();
		listener.activity.gameTypeAdapter.setParentIsSelect(true);
		listener.activity.updateFocusLayout();
		
	}
}
