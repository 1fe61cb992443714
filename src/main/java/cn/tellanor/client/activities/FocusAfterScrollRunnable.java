/*
 * Runs after the downward fling's scroll and moves the focus state over to the user area.
 */
package cn.tellanor.client.activities;

class FocusAfterScrollRunnable implements Runnable{

	final FlingGestureListener listener;
	FocusAfterScrollRunnable(final FlingGestureListener listener)
	{
		this.listener = listener;
	}
	@Override
	public void run() {
		
		// focusArea -1 sends KeyEventBroadcastReceiver's center key presses to userLayout.
		MainActivityN.focusArea =-1;

		listener.activity.gameTypeAdapter.setParentIsSelect(false);
		
		// Turns off the highlight in all three adapters before the galleries lose focus, so no
		// stale selection stays drawn.
		listener.activity.hotGameAdapter.setFoucse(false);
		

		listener.activity.playedAdapter.setFoucse(false);

		listener.activity.recommendGallery.clearFocus();
		listener.activity.historyGallery.clearFocus();
		listener.activity.viewPager.requestFocus();
		listener.activity.updateFocusLayout();
	}
}
