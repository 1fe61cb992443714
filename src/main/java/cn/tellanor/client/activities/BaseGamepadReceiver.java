/*
 * Turns gamepad broadcasts into calls on a BaseFragmentActivity, doing nothing while the
 * activity's paused flag is set. Each intent is either a button event, read from the keycode and
 * keyaction extras, or a stick event, read from the joystick extras. Buttons map one to one onto
 * the activity's down and up handlers. Stick clicks and stick movement go to whichever left or
 * right joystick listener the activity currently returns. Keycodes outside the handled set are
 * dropped.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.tellanor.client.utils.Logger;

class BaseGamepadReceiver extends BroadcastReceiver {
    final BaseFragmentActivity activity;

    BaseGamepadReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The paused check comes first, so events that arrive while the flag is set are discarded
        // rather than kept for later.
        if (!activity.paused) {
            // A missing is_joystick extra defaults to false, so an intent with no flag is read as
            // a button event.
            boolean isJoystick = intent.getBooleanExtra("is_joystick", false);
            if (!isJoystick) { //按钮数据
                int keyCode = intent.getIntExtra("keycode", -1);
                // Both extras default to -1. Only ACTION_DOWN picks the press switch, so
                // ACTION_UP, a missing action or any other value is handled as a release.
                int keyAction = intent.getIntExtra("keyaction", -1);
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BUTTON_A:
                            activity.onADown();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_B:
                            activity.onBDown();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_X:
                            activity.onXDown();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_Y:
                            activity.onYDown();
                            break;

                        case KeyEvent.KEYCODE_BUTTON_L1:
                            activity.onLbDown();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_R1:
                            activity.onRbDown();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_L2:
                            activity.onLtDown();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_R2:
                            activity.onRtdown();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_START:
                            activity.onStartDown();
                            break;
                        // The SELECT button is routed to the activity's back handler, both here
                        // and in the release switch.
                        case KeyEvent.KEYCODE_BUTTON_SELECT:
                            activity.onBackDown();
                            break;

                        // Pressing a stick in sends onBarClick(0) and releasing it sends
                        // onBarClick(1). The null check skips the call when the activity has no
                        // listener for that stick.
                        case KeyEvent.KEYCODE_BUTTON_THUMBL:
                            if (activity.LeftJoyStickListener() != null) {
                                activity.LeftJoyStickListener().onBarClick(0);

                            }
                            break;
                        case KeyEvent.KEYCODE_BUTTON_THUMBR:
                            if (activity.RightJoyStickListener() != null) {
                                activity.RightJoyStickListener().onBarClick(0);
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_UP:
                            activity.onDpadUpDown();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            activity.onDpadDownDown();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            activity.onDpadLeftDown();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            activity.onDpadRightDown();
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BUTTON_A:
                            activity.onAUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_B:
                            activity.onBUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_X:
                            activity.onXUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_Y:
                            activity.onYUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_L1:
                            activity.onLbUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_R1:
                            activity.onRbUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_L2:
                            activity.onLtUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_R2:
                            activity.onRtUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_START:
                            activity.onStartUp();
                            break;
                        case KeyEvent.KEYCODE_BUTTON_SELECT:
                            activity.onBackUp();
                            break;

                        case KeyEvent.KEYCODE_BUTTON_THUMBL:
                            if (activity.LeftJoyStickListener() != null) {
                                activity.LeftJoyStickListener().onBarClick(1);
                            }
                            break;
                        case KeyEvent.KEYCODE_BUTTON_THUMBR:
                            if (activity.RightJoyStickListener() != null) {
                                activity.RightJoyStickListener().onBarClick(1);
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_UP:
                            activity.onDpadUpUp();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            activity.onDpadDownUp();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            activity.onDpadLeftUp();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            activity.onDpadRightUp();
                            break;
                    }

                }
            } else {//遥感数据
                // Without is_left_joystick the event goes to the right stick. Angle, power and
                // direction each default to 0 when absent and are passed through unchanged.
                boolean isLeft = intent.getBooleanExtra("is_left_joystick", false);
                int angle = intent.getIntExtra("joystick_angle", 0);
                int power = intent.getIntExtra("joystick_power", 0);
                int direction = intent.getIntExtra("joystick_direction", 0);
                if (isLeft) {
                    if (activity.LeftJoyStickListener() != null) {
                        // The log line is written only after a listener has taken the values, so
                        // events for a stick with no listener are not logged.
                        activity.LeftJoyStickListener().onValueChanged(angle, power, direction);
                        Logger.log("左摇杆---" + angle + "--" + power + "---" + direction);
                    }
                } else {
                    if (activity.RightJoyStickListener() != null) {
                        activity.RightJoyStickListener().onValueChanged(angle, power, direction);
                        Logger.log("右摇杆---" + angle + "--" + power + "---" + direction);
                    }
                }
            }

        }
    }
}
