/*
 * Exit button of the load-failed dialog: it closes that dialog and then finishes the welcome
 * activity.
 */
package cn.tellanor.client.activities;

import android.view.View;

class ExitDialogListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;

    ExitDialogListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFailDialog.dismiss();
        activity.finish();
    }
}
