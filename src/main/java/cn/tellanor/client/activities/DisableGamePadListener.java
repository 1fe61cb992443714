package cn.tellanor.client.activities;

import android.view.View;

 /**
  * Closes the dialog, turns the on-screen pad off (mode 2), stops offering the pad dialog, and then
  * reloads the user data.
  */
 class DisableGamePadListener implements View.OnClickListener
 {
	final MainActivityN activity;
	DisableGamePadListener(final MainActivityN activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeGameDialog.dismiss();
		// Both settings are stored before refreshUserData, so the refresh sees pad mode 2 and the
		// dialog turned off.
		activity.userSession.setGamePadMode(2);
		activity.userSession.setShowGamepadDialog(false);
		activity.refreshUserData();
	}
}
