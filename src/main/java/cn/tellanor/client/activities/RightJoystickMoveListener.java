package cn.tellanor.client.activities;

/**
 * 屏幕右摇杆（以及手机手柄发来的右摇杆数据），见 StickMoveListener。
 */
class RightJoystickMoveListener extends StickMoveListener {
    RightJoystickMoveListener(GameActivity activity) {
        // true selects the right stick. LeftJoystickMoveListener passes false.
        super(activity, true);
    }
}
