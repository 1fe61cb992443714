/*
 * Dismisses the detail activity's trial dialog and starts nothing; SaveConfirmClickListener is the
 * path that also launches.
 */
package cn.tellanor.client.activities;

import android.view.View;

class CloseXClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    CloseXClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trialDialog.dismiss();
    }
}
