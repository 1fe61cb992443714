/*
 * Finishes the welcome activity as soon as its dialog is dismissed, whether by a button, the back
 * key or code.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final WelcomeBaseActivity activity;

    FinishOnDismissListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
