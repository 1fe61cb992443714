/*
 * Takes joystick events and does nothing with them, unlike JoystickDirectionListener, which sends
 * D-pad keys.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.view.JoystickView;

class NoopJoystickListener implements JoystickView.OnJoystickMoveListener{
	final MainActivityN activity;
	NoopJoystickListener(final MainActivityN activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBarClick(int direction) {
	}

	@Override
	public void onValueChanged(int angle, int power, int direction) {
	}
}
