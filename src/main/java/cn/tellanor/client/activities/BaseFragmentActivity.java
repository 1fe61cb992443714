/*
 * Base FragmentActivity that turns on-screen gamepad callbacks from GamePadKeyListener into
 * Android key events. Each button callback forwards its down or up action with a fixed button or
 * D-pad key code to sendKey, which starts a new KeySenderThread for that one event. Hardware keys
 * go through the same KeyMapper remapping as in BaseActivity and are re-sent through sendKey. A
 * BaseGamepadReceiver is registered for the "keycode_helper_receiver" broadcast in onCreate and
 * removed in onDestroy. The paused flag follows the lifecycle.
 */
package cn.tellanor.client.activities;

import android.app.Instrumentation;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import cn.tellanor.client.view.GamePadView.GamePadKeyListener;
import cn.tellanor.client.view.JoystickView.OnJoystickMoveListener;

/**
 * FragmentActivity基类,添加手柄响应
 * 
 */
public class BaseFragmentActivity extends FragmentActivity implements GamePadKeyListener{
    /**
     * Holds only the most recently started sender thread; each sendKey call replaces it.
     */
    private Thread keySender;
    /**
     * Created once in onCreate and package-visible, so code in this package that holds the
     * activity can reach it.
     */
    Instrumentation instrumentation;

	/**
	 * True after onPause or onStop, false after onResume; package-visible so other classes in the
	 * package can read it.
	 */
	boolean paused=false;

	private BaseGamepadReceiver keyReceiver;
	
	/**
	 * Returning null gives neither stick a move listener.
	 */
	@Override
	public OnJoystickMoveListener LeftJoyStickListener() {
		return null;
	}

	@Override
	public OnJoystickMoveListener RightJoyStickListener() {
		return null;
	}

	/**
	 * Each call builds and starts its own thread for one action/code pair, so the key is sent off
	 * the calling thread and the caller is not blocked.
	 */
	public void sendKey(int action, int code) {
		keySender = new KeySenderThread(this, code, action);
	    keySender.start();
	}

	@Override
	public void onADown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
	}

	@Override
	public void onAUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
	}

	@Override
	public void onBDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B);
	}

	@Override
	public void onBUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B);
	}

	/**
	 * The pad's back button is sent as KEYCODE_BUTTON_SELECT, not KEYCODE_BACK; back behaviour
	 * comes only from the remapping in handleKeyEvent.
	 */
	@Override
	public void onBackDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_SELECT);
	}

	@Override
	public void onBackUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_SELECT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registration here is paired with unregisterReceiver in onDestroy; Android throws
		// IllegalArgumentException when unregistering a receiver that was never registered, so the
		// two calls must stay together.
		instrumentation = new Instrumentation();
		IntentFilter filter = new IntentFilter();
		filter.addAction("keycode_helper_receiver");
		keyReceiver = new BaseGamepadReceiver(this);			
		this.registerReceiver(keyReceiver, filter);		

	}
	@Override
	protected void onDestroy() {
		// The receiver is removed before the superclass tears down the activity, so no broadcast
		// reaches it afterwards.
		this.unregisterReceiver(keyReceiver);
		super.onDestroy();
	}
	@Override
	public void onDpadDownDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);		
	}

	@Override
	public void onDpadDownUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
		
	}

	@Override
	public void onDpadLeftDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);	
		
	}

	@Override
	public void onDpadLeftUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
		
	}

	@Override
	public void onDpadRightDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		
	}

	@Override
	public void onDpadRightUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		
	}

	@Override
	public void onDpadUpDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		
	}

	@Override
	public void onDpadUpUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
		
	}
	/**
	 * 映射按键
	 * 
	 * @param event
	 *            按键事件
	 * @return true为已处理
	 */
	private boolean handleKeyEvent(int keyCode,KeyEvent event) {
        boolean handled = true;
        // Same remapping as BaseActivity. Mapped 32 and 8192 become KEYCODE_BACK and 4096 becomes
        // KEYCODE_DPAD_CENTER. event.getAction() is passed through, so a press stays a press and a
        // release stays a release.
        int key =KeyMapper.getKeyCode(event);
        switch (KeyMapper.keyMap.get(key)) {
        	default:
	            handled = false;
	            break;
            case 32:
            case 8192:
            	sendKey(event.getAction(), KeyEvent.KEYCODE_BACK);
            	break;
            case 4096:
            	sendKey(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER);
            	break;
        }
        return handled;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A remapped key is consumed here, so the parent never sees the original code.
		return !handleKeyEvent(keyCode,event)?super.onKeyDown(keyCode, event):true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return !handleKeyEvent(keyCode,event)?super.onKeyUp(keyCode, event):true;
	}

	@Override
	public void onLbDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1);
		
	}

	@Override
	public void onLbUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_L1);
		
	}

	@Override
	public void onLtDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L2);
		
	}

	@Override
	public void onLtUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_L2);
		
	}

	@Override
	protected void onPause() {
		// The flag is set before the superclass runs its pause work.
		paused=true;
		super.onPause();
	}

	@Override
	public void onRbDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1);
		
	}

	@Override
	public void onRbUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R1);
		
	}

	@Override
	protected void onResume() {
		paused=false;
		super.onResume();
	}

	@Override
	public void onRtUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R2);
		
	}

	@Override
	public void onRtdown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R2);
		
	}

	@Override
	public void onStartDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START);
		
	}

	@Override
	public void onStartUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_START);
		
	}

	@Override
	protected void onStop() {
		paused=true;
		super.onStop();
	}

	/**
	 * The switch callback has no effect in this activity.
	 */
	@Override
	public void onSwitch() {
		
	}

	@Override
	public void onXDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X);
		
	}

	@Override
	public void onXUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X);
		
	}

	@Override
	public void onYDown() {
		sendKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y);
		
	}

	@Override
	public void onYUp() {
		sendKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_Y);		
	}



}
