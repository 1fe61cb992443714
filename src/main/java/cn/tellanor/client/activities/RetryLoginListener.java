/*
 * Dialog button that closes the dialog and tries the device login again with the final flag false,
 * where AutoAccountLoginListener passes true.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.TellanorAlertDialog;

class RetryLoginListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;
    final TellanorAlertDialog dialog;

    RetryLoginListener(WelcomeBaseActivity activity, TellanorAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ClientHelper.deviceLogin(activity, activity, null, false);

    }
}
