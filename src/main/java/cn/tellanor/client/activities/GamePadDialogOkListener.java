/*
 * Closes the game-pad dialog on OK, sets the shared user's game-pad mode to 2, and turns the
 * dialog off for later.
 */
package cn.tellanor.client.activities;

import android.view.View;

class GamePadDialogOkListener implements View.OnClickListener {
	
	final GameActivity activity;
	
	GamePadDialogOkListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mShowGamdPadDialog.dismiss();
		GameActivity.mMyUser.setGamePadMode(2);
		GameActivity.mMyUser.setShowGamepadDialog(false);
	}

}
