/*
 * Converts joystick callbacks into player 0's gamepad state. Movement writes the left or right
 * axis pair of GameActivity.mVButtons. A bar click sets or clears the stick button bit in both
 * KeyMapper.gamePads[0] and mVButtons. Every change ends in sendGamePadEvent, which sends one
 * onGamePadEvent combining player 0's buttons and triggers with either the on-screen or the
 * physical axes.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.GamePadInfo;
import cn.tellanor.client.view.JoystickView;

/**
 * 屏幕摇杆（以及手机手柄发来的摇杆数据）：角度和力度换算成玩家 0 的左摇杆 LX/LY 或右摇杆 RX/RY
 * （-32767 ~ 32767，右、上为正），记在 mVButtons 里并发给游戏；按下/松开摇杆（0/1）是摇杆键
 * （左 0x40，右 0x80）。
 */
class StickMoveListener implements JoystickView.OnJoystickMoveListener {
    final GameActivity activity;
    /**
     * True for the right stick, which selects RX/RY and bit 0x80 instead of LX/LY and 0x40.
     */
    private final boolean right;

    StickMoveListener(GameActivity activity, boolean right) {
        this.activity = activity;
        this.right = right;
    }

    @Override
    public void onValueChanged(int angle, int power, int direction) {
        // 角度从右边起逆时针算（90 为上），力度 0 ~ 100。
        double radians = Math.toRadians(angle);
        // Example: angle 90 and power 50 give x = 0 and y = 0.5 * 32767, truncated to 16383.
        int x = (int) (Math.cos(radians) * power * 32767 / 100);
        int y = (int) (Math.sin(radians) * power * 32767 / 100);
        if (right) {
            activity.mVButtons.RX = x;
            activity.mVButtons.RY = y;
        } else {
            activity.mVButtons.LX = x;
            activity.mVButtons.LY = y;
        }
        sendGamePadEvent();
    }

    @Override
    public void onBarClick(int state) {
        GamePadInfo gamepad = KeyMapper.gamePads[0];
        int bit = right ? 0x80 : 0x40;
        // State 0 presses the stick button and any other value releases it; both copies are
        // updated so that the send below carries the change.
        if (state == 0) {
            gamepad.wButtons |= bit;
            activity.mVButtons.wButtons |= bit;
        } else {
            gamepad.wButtons &= ~bit;
            activity.mVButtons.wButtons &= ~bit;
        }
        sendGamePadEvent();
    }

    // 与 GameActivity.handleGamePad 相同：屏幕摇杆不在中间时，它的轴代替玩家 0 实体手柄的轴。
    private void sendGamePadEvent() {
        GamePadInfo gamepad = KeyMapper.gamePads[0];
        GamePadInfo vButtons = activity.mVButtons;
        // If any on-screen axis is off center, all four on-screen axes are sent and every physical
        // axis is ignored, including the pair this on-screen stick does not drive.
        if ((vButtons.LX != 0) || (vButtons.LY != 0) || (vButtons.RX != 0) || (vButtons.RY != 0))
            activity.onGamePadEvent(0, gamepad.wButtons, gamepad.L2, gamepad.R2,
                    vButtons.LX, vButtons.LY, vButtons.RX, vButtons.RY);
        else
            activity.onGamePadEvent(0, gamepad.wButtons, gamepad.L2, gamepad.R2,
                    gamepad.LX, gamepad.LY, gamepad.RX, gamepad.RY);
    }
}
