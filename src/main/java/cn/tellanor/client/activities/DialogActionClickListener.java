/*
 * Backs one action button of a TellanorAlertDialog on the detail screen, keeping the activity,
 * dialog and launch position it was built with.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

/**
 * Closes the alert and then launches the game in the given mode.
 */
class DialogActionClickListener implements View.OnClickListener {
    final GameDetailActivity activity;
    final TellanorAlertDialog dialog;
    final int position;

    DialogActionClickListener(GameDetailActivity activity, TellanorAlertDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, then position is handed to launchGame unchanged.
        dialog.dismiss();
        activity.launchGame(position);
    }
}
