/*
 * Turns vertical flings into scrolling between the user info area and the content. A downward
 * fling shows the mask and bottom_layout1 and starts the scroll, and FocusAfterScrollRunnable
 * moves focus to the view pager once the scroll ends. An upward fling hides the mask and starts
 * the reverse scroll, and ScrollBackRunnable restores the layouts and the grid focus. Returning
 * false hands the fling back to other handlers.
 */
package cn.tellanor.client.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.tellanor.qipo10.R;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final MainActivityN activity;
	FlingGestureListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The vertical distance must be over 80 pixels: a drag from y=100 to y=150 moves 50 and is
		// ignored, while 100 to 200 moves 100 and counts.
		if (Math.abs(e1.getY() - e2.getY()) > 80) {
			if (e1.getY() < e2.getY()) {
				// downward swipe: scroll the user info area out of view
				if (!activity.userLayout.hasFocus()||activity.contentLayout.isShown()) {
					activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
					activity.findViewById(R.id.bottom_layout1).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.mask_layout).setVisibility(View.VISIBLE);
					activity.setUserInfoVisible(-1, 0);
					// scrollOffset is the user info height that GlobalLayoutHeightListener stores,
					// so the scroll moves by exactly that height.
					activity.ghostScrollView.scrollTo(0, -1 * activity.scrollOffset, 0, 400L, null,new FocusAfterScrollRunnable(this));
					return true;
				} else {
					return false;
				}
			} else {
				// Scrolling back needs the user layout on screen and its window focused; otherwise
				// the fling falls through unconsumed.
				if (activity.userLayout.isShown()&&activity.userLayout.hasWindowFocus()) {
					activity.findViewById(R.id.mask_layout).setVisibility(View.GONE);
					activity.ghostScrollView.scrollTo(0,
									-1 * activity.userInfoLayout.getTop(), 0,
									300L, null,new ScrollBackRunnable(this));
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}
}
