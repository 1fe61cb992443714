/*
 * Cancel button of the load-failed dialog built by ErrorReceiver: it closes the dialog and starts
 * no retry.
 */
package cn.tellanor.client.activities;

import android.view.View;

class LoadFailCancelListener implements View.OnClickListener {
    final ErrorReceiver receiver;

    LoadFailCancelListener(ErrorReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.activity.loadFailDialog.dismiss();
    }
}
