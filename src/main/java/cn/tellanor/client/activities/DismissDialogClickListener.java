/*
 * Closes the alert ArchiveResponseCallback shows when a save has not finished uploading; clicking
 * it dismisses the dialog and starts no game.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final ArchiveResponseCallback callback;
    final TellanorAlertDialog dialog;

    DismissDialogClickListener(ArchiveResponseCallback callback, TellanorAlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
