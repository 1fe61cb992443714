/*
 * Confirm button of the unbind dialog: it closes the dialog, then unbinds the selected device
 * unless that device is the adapter's current one.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.Toast;

import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

class UnbindClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    UnbindClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unbindDialog.dismiss();
        // Example: with the current device at index 2 and index 2 selected, a not-supported toast
        // appears and no unbind is started.
        if (activity.adapter.getmCurrentDevice() == activity.selectedIndex) {
            ToastHelper.makeText(activity, R.string.not_support_unbind, Toast.LENGTH_LONG).show();
        } else {
            activity.unbindDevice();
        }
    }
}
