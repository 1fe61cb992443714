/*
 * Scrolls the ghost scroll view to the content layout's top once layout has run, then removes
 * itself from the grid's observer.
 */
package cn.tellanor.client.activities;

import android.view.ViewTreeObserver;

class ScrollToViewTopListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final MainActivityN activity;
	ScrollToViewTopListener(final MainActivityN activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// getTop only gives the real offset after layout, so the scroll waits for this callback.
		// Removing the listener stops later layouts from scrolling again.
		activity.ghostScrollView.scrollTo(0, -1*activity.contentLayout.getTop(),0,0,null,null);
		activity.gameTypeGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

}
