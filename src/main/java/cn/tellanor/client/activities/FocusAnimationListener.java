/*
 * After an animation, moves focus to the category grid and marks it as the active area. A refused
 * focus request leaves the focus state unchanged.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.view.animation.Animation;

class FocusAnimationListener implements Animation.AnimationListener {
	final MainActivityN activity;
	FocusAnimationListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		boolean result=activity.gameTypeGridView.requestFocus();
		// Only a granted focus request sets focusArea to 0, which makes KeyEventBroadcastReceiver
		// route center presses to the grid.
		if (result) {
				activity.gameTypeAdapter.setParentIsSelect(true);
				MainActivityN.focusArea = 0;
				activity.updateFocusLayout();
		}
		// nothing selected yet: move the selection onto the first item
		if (-1 == activity.gameTypeGridView.getSelectedItemPosition()) {
			activity.gameTypeGridView.requestFocus();
			// A right key down and up pair is sent so the grid moves its own selection, rather
			// than the selection being set directly.
			activity.gameTypeGridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			activity.gameTypeGridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
