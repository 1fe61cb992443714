/*
 * Closes the purchase dialog first, then starts the purchase through the detail activity's
 * purchase method.
 */
package cn.tellanor.client.activities;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    ConfirmClickListener(GameDetailActivity gda) {
        activity = gda;
    }

    @Override
    public void onClick(View v) {
        activity.buyDialog.dismiss();
        activity.purchase();
    }
}
