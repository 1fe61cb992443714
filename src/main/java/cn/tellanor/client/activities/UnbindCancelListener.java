/*
 * Cancel button of the unbind confirmation dialog: it only closes the dialog and leaves the device
 * list unchanged.
 */
package cn.tellanor.client.activities;

import android.view.View;

class UnbindCancelListener implements View.OnClickListener {
    final DeviceListActivity activity;

    UnbindCancelListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unbindDialog.dismiss();
    }
}
