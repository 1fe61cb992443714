/*
 * Switches the display mode, then sends UI request 9 with the change text followed by the current
 * display label.
 */
package cn.tellanor.client.activities;

import cn.tellanor.qipo10.R;

class SwitchDisplayRunnable implements Runnable{
    final GameActivity activity;

    SwitchDisplayRunnable(GameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.SwitchDisplay();
        activity.handleUIRequest(GameActivity.mContext.getString(R.string.change)
                + activity.mDisplayTv.getText().toString(), 9);
    }
}
