/*
 * Reacts to input devices being removed by freeing the matching one of the four gamepad slots in
 * KeyMapper. Added and changed devices are only logged. It clears the first slot whose device id
 * matches, but skips any slot whose Betop entity still reports itself connected.
 */
package cn.tellanor.client.utils;

import android.hardware.input.InputManager;

import cn.tellanor.client.activities.KeyMapper;
import cn.tellanor.client.entity.GamePadInfo;

class GamePadDeviceListener implements InputManager.InputDeviceListener {

    GamePadDeviceListener(UsbInputMonitor monitor) {
        this.monitor = monitor;
    }

    final UsbInputMonitor monitor;

    @Override
    public void onInputDeviceAdded(int deviceId) {
        Logger.debug("InputUtils", "InputDeviceAdded: " + deviceId);
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        Logger.debug("InputUtils", "InputDeviceChanged: " + deviceId);
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        Logger.debug("InputUtils", "InputDeviceRemoved: " + deviceId);

        // Scans the same four slots that UsbInputMonitor uses; every slot must be non-null or the
        // field access throws.
        for (int i=0;i < 4; ++i) {
            GamePadInfo device = KeyMapper.gamePads[i];

            // A slot whose Betop entity is still connected is kept even if its id matches the
            // removed device.
            if (device.m_BetopBfmEntity!=null && device.m_BetopBfmEntity.Connected()) {
                continue;
            }

            if (device.isTheDeviceID(deviceId)) {
                Logger.debug("InputUtils", "InputDeviceRemoved:" +deviceId +  " index:" + i + " name:" + device.getDeviceName());
                device.clear();
                break;
            }
        }
    }
}
