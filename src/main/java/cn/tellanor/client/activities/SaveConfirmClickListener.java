/*
 * If the game's save_enabled is 1, it fetches the last save with play-after-load set; otherwise it
 * starts directly with mode 2. The trial dialog closes in both cases.
 */
package cn.tellanor.client.activities;

import android.view.View;

class SaveConfirmClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    SaveConfirmClickListener(GameDetailActivity gda) {
        activity = gda;
    }

    @Override
    public void onClick(View v) {
        if (GameDetailActivity.gameDetail.getSave_enabled() == 1) {
            activity.requestLastSave(true);
        } else {
            activity.checkAndStart(2, true);
        }
        activity.trialDialog.dismiss();
    }
}
