package cn.tellanor.client.entity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Vibrator;
import android.view.InputDevice;

import com.betop.bfm.BfmEntity;

/**
 * 一个玩家位的手柄状态：按键、扳机、摇杆，绑定的设备，以及震动。
 * 设备 ID 为 -1 表示这个位置没有手柄。
 */
public class GamePadInfo {
	/** 按键位（XInput 格式） */
	public int wButtons;
	/** 左右扳机（0 ~ 255） */
	public int L2;
	public int R2;
	/** 左右摇杆（-32767 ~ 32767） */
	public int LX;
	public int LY;
	public int RX;
	public int RY;
	/** 1 = 标准手柄，2 = 方向盘/踏板，其他 = 旧式手柄 */
	public int m_mode;
	/** 方向盘：不读油门刹车 */
	public boolean m_dropGasBrake;
	/** 方向盘：刹车在左（L2） */
	public boolean m_brakeOnLeft;
	/** 标准手柄：有 LTRIGGER/RTRIGGER 轴 */
	public boolean m_hasLTRT;
	/** 标准手柄：有 RX/RY/RZ 轴 */
	public boolean m_hasRXRYRZ;
	/** 北通手柄（不是北通手柄时为 null） */
	public BfmEntity m_BetopBfmEntity;
	/** 绑定的设备 ID（InputDevice 或 YunOS 外设的 ID），-1 = 空 */
	public int m_deviceID = -1;
	/** 绑定的设备名称 */
	public String m_deviceName;
	/** 绑定的 InputDevice（YunOS 外设时为 null） */
	public InputDevice m_inputDevice;

	/**
	 * An empty slot is detected only by the -1 device id. The other fields are not checked.
	 */
	public boolean isNull() {
		return m_deviceID == -1;
	}

	public boolean isTheDeviceID(int deviceID) {
		// The -1 check stops an empty slot from matching a device id of -1.
		return m_deviceID != -1 && m_deviceID == deviceID;
	}

	public String getDeviceName() {
		return m_deviceName;
	}

	/**
	 * 用设备的震动器震动 ms 毫秒（强度 l2、r2 不用）；ms 不大于 0 时停止震动。
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void Vibrate(int ms, int l2, int r2) {
		// Peripherals bound without an InputDevice cannot vibrate, so the call does nothing for
		// them.
		if (m_inputDevice == null) {
			return;
		}
		// InputDevice.getVibrator needs API 16, hence the TargetApi mark.
		Vibrator vibrator = m_inputDevice.getVibrator();
		// Zero or negative stops vibration. l2 and r2 are ignored either way.
		if (ms <= 0) {
			vibrator.cancel();
		} else {
			vibrator.vibrate(ms);
		}
	}

	/**
	 * 手柄拔出：清空状态和绑定的设备。
	 */
	public void clear() {
		wButtons = 0;
		L2 = 0;
		R2 = 0;
		LX = 0;
		LY = 0;
		RX = 0;
		RY = 0;
		m_mode = 0;
		m_dropGasBrake = false;
		m_brakeOnLeft = false;
		m_hasLTRT = false;
		m_hasRXRYRZ = false;
		m_BetopBfmEntity = null;
		// Setting -1 marks the slot empty, so isNull returns true afterwards.
		m_deviceID = -1;
		m_deviceName = null;
		m_inputDevice = null;
	}
}
