/*
 * Dismiss listener that finishes the welcome activity whenever its dialog closes, by any route.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;

class FinishDismissListener implements DialogInterface.OnDismissListener {
    final WelcomeBaseActivity activity;

    FinishDismissListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
