/*
 * Top-up button of the dialog from ClientHelper.showTopUpDialog. It dismisses the dialog, sends
 * the "cn.tellanor.to_conversion" broadcast, then finishes the activity that showed it.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ConversionClickListener implements View.OnClickListener {
    final TellanorAlertDialog dialog;
    final Activity activity;

    ConversionClickListener(TellanorAlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent("cn.tellanor.to_conversion");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
