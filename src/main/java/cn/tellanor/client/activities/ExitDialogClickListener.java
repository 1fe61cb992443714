/*
 * Confirms leaving the detail screen: dismisses the exit dialog when it is showing and the
 * activity is live, then finishes the activity.
 */
package cn.tellanor.client.activities;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    ExitDialogClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.exitDialog.isShowing() && !activity.isFinishing()) {
            activity.exitDialog.dismiss();
        }
        // finish runs even when the dialog was not showing, so a click always exits.
        activity.finish();
    }
}
