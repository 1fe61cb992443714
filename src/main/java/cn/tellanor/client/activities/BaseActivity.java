/*
 * Base activity that remaps some gamepad buttons before normal key handling. Each event's code is
 * looked up through KeyMapper. Mapped codes 32 and 8192 are re-sent as KEYCODE_BACK and 4096 as
 * KEYCODE_DPAD_CENTER, keeping the original action. Any other code goes to the parent class
 * unchanged.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;

/**
 * Activity基类,映射手柄按键
 * 
 */
public class BaseActivity extends GameBaseActivity  {


	/**
	 * 映射按键
	 * 
	 * @param event
	 *            按键事件
	 * @return true为已处理
	 */
	private boolean handleKeyEvent(int keyCode,KeyEvent event) {
        boolean handled = true;
        switch (KeyMapper.keyMap.get(KeyMapper.getKeyCode(event))) {
        	default:
	            handled = false;
	            break;
            case 32:
            case 8192:
            	sendKeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK);
            	break;
            case 4096:
            	sendKeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER);
            	break;
        }
        return handled;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true when the key was re-sent stops the original event from reaching the
		// parent; otherwise the parent decides.
		return !handleKeyEvent(keyCode,event)?super.onKeyDown(keyCode, event):true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return !handleKeyEvent(keyCode,event)?super.onKeyUp(keyCode, event):true;
	}
}
