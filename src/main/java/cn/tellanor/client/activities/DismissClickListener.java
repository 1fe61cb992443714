/*
 * Only closes the exit dialog, so the activity stays open; DismissAndFinishClickListener is the
 * variant that also finishes it.
 */
package cn.tellanor.client.activities;

import android.view.View;

	class DismissClickListener implements View.OnClickListener{
		final MainActivityN activity;
		DismissClickListener(final MainActivityN activity)
		{
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			activity.exitDialog.dismiss();
		}
	}
