/*
 * Relays each message's what value to startAllocation on the connection manager that
 * GameBaseMainActivity holds statically, on this handler's looper.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final GameBaseMainActivity activity;

    MainHandler(GameBaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        GameBaseMainActivity.gameConnectionManager.startAllocation(msg.what);
    }
}
