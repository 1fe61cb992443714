/*
 * Cancel button of the dialog from ClientHelper.showTopUpDialog; it only dismisses that dialog.
 */
package cn.tellanor.client.utils;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final TellanorAlertDialog dialog;

    CancelClickListener(TellanorAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
