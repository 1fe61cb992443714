/*
 * Dismisses the TellanorAlertDialog it was built with when its button is clicked, and does nothing
 * else, so whatever the dialog offered is abandoned.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

class CloseDialogClickListener implements View.OnClickListener {
    final GameDetailActivity activity;
    final TellanorAlertDialog dialog;

    CloseDialogClickListener(GameDetailActivity activity, TellanorAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
