/*
 * Receives gamepad broadcasts and forwards them to a GameBaseActivity as button handler calls or
 * joystick listener updates, skipping every intent while the activity's isPause flag is true. The
 * is_joystick extra selects the path. Button events carry a keycode and a keyaction; stick events
 * carry a side flag plus angle, power and direction values. Each handled keycode has one down and
 * one up handler on the activity, and unhandled keycodes fall through both switches without
 * effect.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.tellanor.client.utils.Logger;

class GamepadBroadcastReceiver extends BroadcastReceiver {
    final GameBaseActivity activity;

    GamepadBroadcastReceiver(GameBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While isPause is set the whole intent is dropped, log line included, and nothing is kept
        // for later.
        if (!activity.isPause) {
            boolean isJoystick = intent.getBooleanExtra("is_joystick", false);
            // Every accepted broadcast is logged with its is_joystick value before dispatch.
            Logger.log("收到广播。。。。" + isJoystick);
            if (!isJoystick) { //按钮数据
                int keyCode = intent.getIntExtra("keycode", -1);
                // Both values default to -1 when missing. Since only ACTION_DOWN selects the press
                // switch, an absent or unknown action is treated as a key release.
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
                        // SELECT goes to onBackDown here and to onBackUp on release, so this
                        // button acts as back.
                        case KeyEvent.KEYCODE_BUTTON_SELECT:
                            activity.onBackDown();
                            break;

                        // Thumb-stick presses report onBarClick(0) on press and onBarClick(1) on
                        // release, and are skipped when the activity returns no listener for that
                        // side.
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
                // When is_left_joystick is absent the values go to the right stick listener;
                // missing angle, power or direction extras arrive as 0.
                boolean isLeft = intent.getBooleanExtra("is_left_joystick", false);
                int angle = intent.getIntExtra("joystick_angle", 0);
                int power = intent.getIntExtra("joystick_power", 0);
                int direction = intent.getIntExtra("joystick_direction", 0);

                if (isLeft) {
                    if (activity.LeftJoyStickListener() != null) {
                        // Logging happens only after a listener has received the values.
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
