/*
 * Retry button of the load-failed dialog: it restarts the game service through its helper, then
 * closes the dialog.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.service.GameServiceHelper;

class RetryClickListener implements View.OnClickListener {
    final ErrorReceiver receiver;

    RetryClickListener(ErrorReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        GameServiceHelper.getInstance(receiver.activity).start();
        receiver.activity.loadFailDialog.dismiss();
    }
}
