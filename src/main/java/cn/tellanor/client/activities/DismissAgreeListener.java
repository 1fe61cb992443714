package cn.tellanor.client.activities;

import android.view.View;

/**
 * Records agreement with the update prompt and closes the dialog.
 */
class DismissAgreeListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;

    DismissAgreeListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateManager.setConfirmed(true);
        activity.loadFailDialog.dismiss();
    }
}
