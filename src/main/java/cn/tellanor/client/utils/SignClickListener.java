/*
 * Go-sign button of the dialog from ClientHelper.showSignDialog. It dismisses the dialog and then
 * starts SignActivity with the stored context.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.SignActivity;

final class SignClickListener implements View.OnClickListener {
    final TellanorAlertDialog dialog;
    final Context context;

    SignClickListener(TellanorAlertDialog dialog,Context context) {
        this.dialog = dialog;
        this.context = context;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(context,SignActivity.class);
        context.startActivity(intent);
    }
}
