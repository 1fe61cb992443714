/*
 * Records the user info height once layout has given it a size.
 */
package cn.tellanor.client.activities;

import android.view.ViewTreeObserver;

class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final MainActivityN activity;
	GlobalLayoutHeightListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onGlobalLayout() {
		// Removing itself first makes this a one-shot listener, so later layout passes cannot
		// overwrite scrollOffset.
		activity.userInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// FlingGestureListener uses this height as the distance of its downward scroll.
		activity.scrollOffset = activity.userInfoLayout.getHeight();
	}
}
