/*
 * Turns conversion off and shows the user info with mode 1.
 */
package cn.tellanor.client.activities;

import android.view.View;

class ResumeRunnable implements Runnable {

	final MainActivityN activity;
	ResumeRunnable(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.conversionEnabled=false;
		activity.setUserInfoVisible(View.VISIBLE,1);
	}

}
