package cn.tellanor.client.activities;

import android.view.View;

/**
 * Retry of the load-failed dialog: runs the version check again and closes the dialog.
 */
class DismissAgreeListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;

    DismissAgreeListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateManager.checkVersion(true);
        activity.loadFailDialog.dismiss();
    }
}
