/*
 * Passes false to StickMoveListener to mark the left stick; the right-stick class passes true.
 */
package cn.tellanor.client.activities;

/**
 * 屏幕左摇杆（以及手机手柄发来的左摇杆数据），见 StickMoveListener。
 */
class LeftJoystickMoveListener extends StickMoveListener {
    LeftJoystickMoveListener(GameActivity activity) {
        super(activity, false);
    }
}
