/*
 * Click on the welcome screen: with errorCode 0 it moves to the next screen, and otherwise it
 * reports the stored error code and message through onError.
 */
package cn.tellanor.client.activities;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;

    WelcomeClickListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.errorCode == 0) {
            activity.navigateNext();
        } else {
            activity.onError(activity.errorCode, activity.errorMessage);
        }

    }
}
