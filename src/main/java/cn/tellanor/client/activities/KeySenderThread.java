/*
 * Injects one synthetic key event on its own thread through the activity's instrumentation,
 * because sendKeySync blocks and may not be called from the main thread.
 */
package cn.tellanor.client.activities;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;

class KeySenderThread extends Thread {
	
	final BaseFragmentActivity activity;
	final int keyCode;
	final int keyAction;
	
	KeySenderThread(BaseFragmentActivity activity, int keyCode, int keyAction) {
		super();
		this.activity = activity;
		this.keyCode = keyCode;
		this.keyAction = keyAction;
	}

	@Override
	public void run() {
		// The down time and event time are both now, the source is the joystick class, and the
		// device id is -12345.
		activity.instrumentation.sendKeySync(new KeyEvent(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(),
				keyAction,
				keyCode,
				0,
				0,
				-12345,
				0,
				0,
				InputDevice.SOURCE_CLASS_JOYSTICK));
		super.run();
	}

}
