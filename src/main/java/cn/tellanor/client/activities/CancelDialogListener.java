/*
 * Dialog button that only dismisses its dialog, leaving the welcome activity open and starting
 * nothing else.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

class CancelDialogListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;
    final TellanorAlertDialog dialog;

    CancelDialogListener(WelcomeBaseActivity activity,final TellanorAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
