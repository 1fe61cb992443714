/*
 * Exit button of a game dialog: it finishes the game activity first and then dismisses the dialog
 * that held the button.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

class ExitClickListener implements View.OnClickListener{
    final GameActivity activity;
    final TellanorAlertDialog dialog;

    ExitClickListener(GameActivity activity, TellanorAlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
