/*
 * Closes the exit dialog but keeps the activity. The showing and not-finishing checks stop it
 * dismissing a hidden dialog or one whose activity is ending.
 */
package cn.tellanor.client.activities;

import android.view.View;

class DismissExitDialogListener implements View.OnClickListener {
    final GameDetailActivity activity;

    DismissExitDialogListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.exitDialog.isShowing() && !activity.isFinishing()) {
            activity.exitDialog.dismiss();
        }
    }
}
