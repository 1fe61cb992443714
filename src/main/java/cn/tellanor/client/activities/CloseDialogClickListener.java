package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

/**
 * Closes the given alert dialog. It holds the activity but never uses it.
 */
class CloseDialogClickListener implements View.OnClickListener {
    final GameDetailActivity activity;
    final TellanorAlertDialog dialog;

    CloseDialogClickListener(GameDetailActivity gda, TellanorAlertDialog gad) {
        activity = gda;
        dialog = gad;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
