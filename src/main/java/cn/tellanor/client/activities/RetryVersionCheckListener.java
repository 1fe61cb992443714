package cn.tellanor.client.activities;

import android.view.View;

/**
 * Retry of the load-failed dialog: runs the version check again and closes the dialog.
 */
class RetryVersionCheckListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;

    RetryVersionCheckListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes true to checkVersion. The dialog closes only after the check has started.
        activity.updateManager.checkVersion(true);
        activity.loadFailDialog.dismiss();
    }
}
