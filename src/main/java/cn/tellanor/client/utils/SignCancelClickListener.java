/*
 * Cancel button of the dialog built in ClientHelper.showSignDialog; it only dismisses that dialog.
 */
package cn.tellanor.client.utils;

import android.view.View;

final class SignCancelClickListener implements View.OnClickListener {
    final TellanorAlertDialog dialog;

    SignCancelClickListener(TellanorAlertDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
