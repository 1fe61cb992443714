/*
 * Shared static state for gamepad input. It holds a table from Android key codes to XInput-style
 * button bits, a scan-code fallback for keys Android reports as unknown, and a four-slot table
 * binding input devices to players. Callers normalise a key with getKeyCode, look the result up in
 * keyMap, and call getUserIndex to learn which slot's device sent it. The first lookup of a new
 * device claims the lowest free slot, and this class never frees one.
 */
package cn.tellanor.client.activities;

import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.betop.bfm.BfmEntity;
import com.yunos.tv.exdeviceservice.client.EXDevice;

import cn.tellanor.client.entity.GamePadInfo;
import cn.tellanor.client.utils.UsbInputMonitor;

/**
 * 手柄按键映射：把按键事件翻译成 Android 键码，再查出 XInput 按键位；
 * 并管理 4 个玩家位（每位一个 GamePadInfo）。
 */
public class KeyMapper {

	/** 4 个玩家位，从不为 null */
	public static GamePadInfo[] gamePads = new GamePadInfo[4];

	/**
	 * 键码 → XInput 按键位，未映射的键为 0。
	 * KEYCODE_BACK / KEYCODE_DPAD_CENTER / KEYCODE_ENTER 不映射：界面收到 0x20、0x2000、0x1000
	 * 时会再注入这些键，映射了就会无限循环。
	 */
	public static SparseIntArray keyMap = new SparseIntArray();

	static {
		// Filling every slot here keeps the array free of nulls, so the loops below call
		// isTheDeviceID and isNull without checks.
		for (int i = 0; i < gamePads.length; i++) {
			gamePads[i] = new GamePadInfo();
		}

		// Bits follow the XInput button layout: d-pad in the low four bits, then start, back,
		// thumb clicks, shoulders, and A B X Y at 0x1000 to 0x8000; L2 and R2 get 0x100000 and
		// 0x200000, beyond that 16-bit layout.
		keyMap.put(KeyEvent.KEYCODE_DPAD_UP, 0x1);
		keyMap.put(KeyEvent.KEYCODE_DPAD_DOWN, 0x2);
		keyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, 0x4);
		keyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, 0x8);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_START, 0x10);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_SELECT, 0x20);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBL, 0x40);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBR, 0x80);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_L1, 0x100);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_R1, 0x200);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_A, 0x1000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_B, 0x2000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_X, 0x4000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_Y, 0x8000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_L2, 0x100000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_R2, 0x200000);

		// 没有键位布局的通用手柄发 BUTTON_1..12（PS 式排列：1 Y、2 B、3 A、4 X）；
		// 对话框的按键监听把 BUTTON_3 当作确认键（A）。
		keyMap.put(KeyEvent.KEYCODE_BUTTON_1, 0x8000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_2, 0x2000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_3, 0x1000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_4, 0x4000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_5, 0x100);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_6, 0x200);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_7, 0x100000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_8, 0x200000);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_9, 0x20);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_10, 0x10);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_11, 0x40);
		keyMap.put(KeyEvent.KEYCODE_BUTTON_12, 0x80);
	}

	/**
	 * 事件的键码。系统不认识的键（KEYCODE_UNKNOWN）按 Linux 扫描码翻译：
	 * BTN_TRIGGER..（288 起）→ BUTTON_1..16，BTN_A..BTN_THUMBR（304..318）→ BUTTON_A..MODE。
	 */
	public static int getKeyCode(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			// Once Android has reported KEYCODE_UNKNOWN, only the scan code is left; codes outside
			// 288 to 318 fall through as KEYCODE_UNKNOWN, which keyMap.get turns into 0.
			int scanCode = event.getScanCode();
			// Example: scan code 290 gives KEYCODE_BUTTON_1 + 2, that is KEYCODE_BUTTON_3, which
			// keyMap maps to 0x1000.
			if (scanCode >= 288 && scanCode <= 303) {
				keyCode = KeyEvent.KEYCODE_BUTTON_1 + (scanCode - 288);
			} else if (scanCode >= 304 && scanCode <= 313) {
				// A B C X Y Z TL TR TL2 TR2 与 BUTTON_A..BUTTON_R2 同序
				keyCode = KeyEvent.KEYCODE_BUTTON_A + (scanCode - 304);
			} else if (scanCode == 314) {
				// The Linux codes 314 to 318 (select, start, mode, left thumb, right thumb) do not
				// follow Android's order, so each is mapped on its own; in the block above, 308
				// becomes BUTTON_A + 4, that is BUTTON_Y.
				keyCode = KeyEvent.KEYCODE_BUTTON_SELECT;
			} else if (scanCode == 315) {
				keyCode = KeyEvent.KEYCODE_BUTTON_START;
			} else if (scanCode == 316) {
				// BUTTON_MODE has no keyMap entry, so this key yields button bits 0.
				keyCode = KeyEvent.KEYCODE_BUTTON_MODE;
			} else if (scanCode == 317) {
				keyCode = KeyEvent.KEYCODE_BUTTON_THUMBL;
			} else if (scanCode == 318) {
				keyCode = KeyEvent.KEYCODE_BUTTON_THUMBR;
			}
		}
		return keyCode;
	}

	/**
	 * 设备所在的玩家位；新设备占第一个空位，并按它的轴判断手柄类型。没有设备或没有空位时为 -1。
	 */
	public static int getUserIndex(InputDevice device) {
		if (device == null) {
			return -1;
		}
		// A device that is already bound keeps its slot, so repeated events from one pad return
		// the same index.
		for (int i = 0; i < gamePads.length; i++) {
			if (gamePads[i].isTheDeviceID(device.getId())) {
				return i;
			}
		}
		// Reached only for an unbound device; it takes the lowest slot that isNull reports as
		// free.
		for (int i = 0; i < gamePads.length; i++) {
			GamePadInfo gamePad = gamePads[i];
			if (gamePad.isNull()) {
				gamePad.m_deviceID = device.getId();
				gamePad.m_deviceName = device.getName();
				gamePad.m_inputDevice = device;
				// 北通手柄：把它的 USB 设备交给厂商 SDK，SDK 说已连接时留下（接管、释放、震动由 SDK 做）
				BfmEntity betop = new BfmEntity(UsbInputMonitor.getInstance().findUsbDevice(device, device.getVendorId(), device.getProductId()));
				if (betop.Connected()) {
					gamePad.m_BetopBfmEntity = betop;
				}
				// Axis checks run once at binding; a pad's capabilities are not re-read on later
				// events.
				gamePad.m_hasLTRT = device.getMotionRange(MotionEvent.AXIS_LTRIGGER) != null;
				gamePad.m_hasRXRYRZ = device.getMotionRange(MotionEvent.AXIS_RX) != null
						&& device.getMotionRange(MotionEvent.AXIS_RY) != null
						&& device.getMotionRange(MotionEvent.AXIS_RZ) != null;
				// GAS or BRAKE axes are tested first and give 2, so a pad that has them and
				// triggers as well gets 2; a pad with none of these axes keeps the m_mode
				// GamePadInfo starts with.
				if (device.getMotionRange(MotionEvent.AXIS_GAS) != null
						|| device.getMotionRange(MotionEvent.AXIS_BRAKE) != null) {
					gamePad.m_mode = 2;
				} else if (gamePad.m_hasLTRT || gamePad.m_hasRXRYRZ) {
					gamePad.m_mode = 1;
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * YunOS 外设所在的玩家位，规则同上。外设对象不带 ID，用对象本身的散列值作为绑定的 ID。
	 */
	public static int getUserIndex(EXDevice device) {
		if (device == null) {
			return -1;
		}
		// The binding follows the object itself, so the pad is recognised again only while the
		// same EXDevice instance is passed in.
		int deviceID = System.identityHashCode(device);
		for (int i = 0; i < gamePads.length; i++) {
			if (gamePads[i].isTheDeviceID(deviceID)) {
				return i;
			}
		}
		for (int i = 0; i < gamePads.length; i++) {
			// Unlike the InputDevice path, only the id and name are set: no Betop handle, axis
			// flags or mode.
			if (gamePads[i].isNull()) {
				gamePads[i].m_deviceID = deviceID;
				gamePads[i].m_deviceName = device.d();
				return i;
			}
		}
		return -1;
	}
}
