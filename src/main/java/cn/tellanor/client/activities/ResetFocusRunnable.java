/*
 * Moves focus to the user area and turns conversion on.
 */
package cn.tellanor.client.activities;

class ResetFocusRunnable implements Runnable{
	
	final MainActivityN activity;
	ResetFocusRunnable(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.setUserInfoVisible(-1, 0);
		activity.userLayout.requestFocus();
		// With focusArea at -1, KeyEventBroadcastReceiver's center presses go to userLayout.
		MainActivityN.focusArea = -1;
		activity.conversionEnabled = true;
		activity.gameTypeGridView.clearFocus();
		activity.viewPager.requestFocus();
	}
}
