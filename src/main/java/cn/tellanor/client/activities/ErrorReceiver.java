/*
 * Broadcast receiver that turns an error broadcast into the load-failed dialog, with a retry that
 * restarts the game service and a cancel that only closes the dialog.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tellanor.qipo10.R;

class ErrorReceiver extends BroadcastReceiver {
    final WelcomeBaseActivity activity;

    ErrorReceiver(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String error = intent.getStringExtra("error");
        // A broadcast without an "error" string is ignored, and no dialog is shown.
        if (error != null) {
            activity.loadFailDialog.showTwoButtons(error, new RetryClickListener(this), activity.getString(R.string.retry),
                    new LoadFailCancelListener(this), activity.getString(R.string.dialog_cancel));
            activity.loadFailDialog.show();
        }
    }
}
