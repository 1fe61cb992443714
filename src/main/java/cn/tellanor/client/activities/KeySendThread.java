/*
 * Injects one key event through the activity's Instrumentation on a separate thread, marked with a
 * joystick input source.
 */
package cn.tellanor.client.activities;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;

class KeySendThread extends Thread {
    final GameBaseActivity activity;
    final int action;
    final int keyCode;

    KeySendThread(GameBaseActivity activity, int action, int keyCode) {
        this.activity = activity;
        this.action = action;
        this.keyCode = keyCode;
    }

    @Override
    public void run() {
        // Down time and event time are both the current uptime, with zero repeat and meta state.
        // sendKeySync waits until the event is delivered.
        activity.mInstrumentation.sendKeySync(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                action, keyCode, 0, 0, -12345, 0, 0, InputDevice.SOURCE_CLASS_JOYSTICK));
        super.run();
    }
}
