/*
 * Closes the exit dialog and then finishes the main activity, which leaves the screen.
 */
package cn.tellanor.client.activities;

import android.view.View;

	class DismissAndFinishClickListener implements View.OnClickListener
	{
		final MainActivityN activity;
		DismissAndFinishClickListener(final MainActivityN activity)
		{
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			activity.exitDialog.dismiss();
			activity.finish();
		}
	}
