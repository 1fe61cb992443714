/*
 * Dialog button that dismisses its dialog and then finishes the welcome activity, closing that
 * screen.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

class CloseDialogListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;
    final TellanorAlertDialog dialog;

    CloseDialogListener(WelcomeBaseActivity activity,final TellanorAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
