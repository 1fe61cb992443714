package cn.tellanor.client.activities;

import android.view.View;

/**
 * Close button of the trial dialog.
 */
class CloseXClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    CloseXClickListener(GameDetailActivity gda) {
        activity = gda;
    }

    @Override
    public void onClick(View v) {
        activity.trialDialog.dismiss();
    }
}
