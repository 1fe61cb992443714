/*
 * Dialog button that dismisses its dialog and does nothing else, so the welcome activity stays
 * open.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

class DismissDialogListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;
    final TellanorAlertDialog dialog;

    DismissDialogListener(WelcomeBaseActivity activity, TellanorAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
