/*
 * Closes the detail activity's purchase dialog without buying; ConfirmClickListener is the path
 * that goes on to purchase.
 */
package cn.tellanor.client.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    CancelClickListener(GameDetailActivity gda) {
        activity = gda;
    }

    @Override
    public void onClick(View v) {
        activity.buyDialog.dismiss();
    }
}
