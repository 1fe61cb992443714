/*
 * Turns joystick moves into D-pad keys through the activity's sendKey.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;

import cn.tellanor.client.view.JoystickView;

class JoystickDirectionListener implements JoystickView.OnJoystickMoveListener{
	final MainActivityN activity;
	JoystickDirectionListener(final MainActivityN activity)
	{
		this.activity = activity;
	}


	@Override
	public void onBarClick(int direction) {
	}

	@Override
	public void onValueChanged(int angle, int power, int direction) {
		// translate the joystick direction into a D-pad key press and release
		switch (direction) {
		// Only directions 1, 5, 3 and 7 map to keys (right, left, up, down); any other value,
		// including 0, sends nothing.
		case 1:
		{
			// Each key is sent twice, first with 0 and then with 1, and onBarClick does nothing.
			activity.sendKey(0,KeyEvent.KEYCODE_DPAD_RIGHT);
			activity.sendKey(1,KeyEvent.KEYCODE_DPAD_RIGHT);
			break;
		}
		case 5:
		{
			activity.sendKey(0,KeyEvent.KEYCODE_DPAD_LEFT);
			activity.sendKey(1,KeyEvent.KEYCODE_DPAD_LEFT);
			break;
		}
		case 3:
		{
			activity.sendKey(0,KeyEvent.KEYCODE_DPAD_UP);
			activity.sendKey(1,KeyEvent.KEYCODE_DPAD_UP);
			break;
		}
		case 7:
		{
			activity.sendKey(0,KeyEvent.KEYCODE_DPAD_DOWN);
			activity.sendKey(1,KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		}
		default:
			break;
		}
	}

}
