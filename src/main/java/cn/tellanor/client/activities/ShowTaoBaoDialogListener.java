/*
 * Swaps dialogs: closes the gamepad dialog, then shows the URL dialog unless it is already showing
 * or the activity is finishing, so it never opens twice.
 */
package cn.tellanor.client.activities;

import android.view.View;

class ShowTaoBaoDialogListener implements View.OnClickListener {
    final GameActivity activity;

    ShowTaoBaoDialogListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mShowGamdPadDialog.dismiss();
        if (!activity.mOpenTaoBaoUrlDialog.isShowing() && !activity.isFinishing()) {
            activity.mOpenTaoBaoUrlDialog.show();
        }
    }
}
