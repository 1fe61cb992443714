/*
 * Closes the game activity's gamepad dialog with no further action; ShowTaoBaoDialogListener is
 * the variant that opens another dialog.
 */
package cn.tellanor.client.activities;

import android.view.View;

class DismissPadDialogListener implements View.OnClickListener {
    final GameActivity activity;

    DismissPadDialogListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mShowGamdPadDialog.dismiss();
    }
}
