/*
 * Turns on-screen gamepad callbacks into Android key events. Each button press or release calls
 * sendKeyEvent with ACTION_DOWN or ACTION_UP and one fixed KeyEvent keycode, and sendKeyEvent
 * hands that pair to a new KeySendThread. A GamepadBroadcastReceiver is registered for the
 * "keycode_helper_receiver" action in onCreate and unregistered in onDestroy, so these two calls
 * must stay paired over the activity's lifetime. isPause is false after onResume and true after
 * onPause or onStop.
 */
package cn.tellanor.client.activities;

import android.app.Instrumentation;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.tellanor.client.view.GamePadView.GamePadKeyListener;
import cn.tellanor.client.view.JoystickView.OnJoystickMoveListener;

import net.tsz.afinal.FinalActivity;

public class GameBaseActivity extends FinalActivity implements GamePadKeyListener {
	/**
	 * Created once in onCreate; it is package-private, so other classes in this package can reach
	 * it.
	 */
	Instrumentation mInstrumentation;
	/**
	 * Holds only the most recently started sender thread. Each sendKeyEvent replaces the reference
	 * without waiting for or stopping the previous thread, so this class does not fix the order in
	 * which separate sends run.
	 */
	private Thread mThread;
	private GamepadBroadcastReceiver mKeyReceiver;
	/**
	 * Package-private, so other classes in this package can read it; each lifecycle callback sets
	 * it before calling super.
	 */
	boolean isPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstrumentation = new Instrumentation();
		// The receiver matches only broadcasts whose action is exactly "keycode_helper_receiver",
		// and it gets this activity as its constructor argument.
		IntentFilter filter = new IntentFilter();
		filter.addAction("keycode_helper_receiver");
		mKeyReceiver = new GamepadBroadcastReceiver(this);
		registerReceiver(mKeyReceiver, filter);
	}

	@Override
	protected void onPause() {
		isPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isPause = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		isPause = true;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver from onCreate. Android throws IllegalArgumentException for a
		// receiver that was never registered, so this relies on onCreate having finished.
		unregisterReceiver(mKeyReceiver);
		super.onDestroy();
	}

	/**
	 * Every call starts its own thread, so a press and its release run on two separate threads.
	 * The call returns at once and does not report whether the event was delivered.
	 */
	public void sendKeyEvent(int action, int keyCode) {
		mThread = new KeySendThread(this, action, keyCode);
		mThread.start();
	}

	@Override
	public void onADown() {
		// Every press handler sends ACTION_DOWN and every release handler sends ACTION_UP, each
		// with its own single keycode.
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
	}

	@Override
	public void onAUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
	}

	@Override
	public void onBDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B);
	}

	@Override
	public void onBUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B);
	}

	@Override
	public void onBackDown() {
		// The back button sends KEYCODE_BUTTON_SELECT, not KEYCODE_BACK.
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_SELECT);
	}

	@Override
	public void onBackUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_SELECT);
	}

	@Override
	public void onDpadDownDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
	}

	@Override
	public void onDpadDownUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
	}

	@Override
	public void onDpadLeftDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
	}

	@Override
	public void onDpadLeftUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
	}

	@Override
	public void onDpadRightDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	@Override
	public void onDpadRightUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	@Override
	public void onDpadUpDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
	}

	@Override
	public void onDpadUpUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
	}

	@Override
	public void onLbDown() {
		// LB and LT send L1 and L2; RB and RT further down send R1 and R2.
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1);
	}

	@Override
	public void onLbUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_L1);
	}

	@Override
	public void onLtDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L2);
	}

	@Override
	public void onLtUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_L2);
	}

	@Override
	public void onRbDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1);
	}

	@Override
	public void onRbUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R1);
	}

	@Override
	public void onRtUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R2);
	}

	@Override
	public void onRtdown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R2);
	}

	@Override
	public void onStartDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START);
	}

	@Override
	public void onStartUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_START);
	}

	@Override
	public void onSwitch() {

	}

	@Override
	public OnJoystickMoveListener LeftJoyStickListener() {
		return null;
	}

	@Override
	public OnJoystickMoveListener RightJoyStickListener() {
		return null;
	}

	@Override
	public void onXDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X);
	}

	@Override
	public void onXUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X);
	}

	@Override
	public void onYDown() {
		sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y);
	}

	@Override
	public void onYUp() {
		sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_Y);
	}

}
