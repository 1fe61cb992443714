/*
 * Only closes the game pad dialog; unlike DisableGamePadListener, it leaves the session's pad
 * settings as they are.
 */
package cn.tellanor.client.activities;

import android.view.View;

 class GamePadDialogCancelListener implements View.OnClickListener{
	final MainActivityN activity;
	GamePadDialogCancelListener(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.closeGameDialog.dismiss();
	}
}
