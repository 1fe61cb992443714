/*
 * Draws an on-screen joystick and turns the touch point into angle, power and direction values for
 * a listener. Touch down and move clamp the knob inside the base circle, recompute all three
 * values and redraw. Down starts a repeating report through mRepeatRunnable, which keeps posting
 * itself while mTouching is true. Up, cancel and detaching from the window stop that loop, and up
 * and cancel also send the centred values.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 屏幕摇杆：一个底圆和一个随手指移动的摇杆头，松手回到中间。
 * 报给监听器的值：angle 角度（从右边起逆时针，0 ~ 359，90 为上），power 力度（0 ~ 100），
 * direction 方向（0 中间，1 右、2 右上、3 上、4 左上、5 左、6 左下、7 下、8 右下）。
 * 按下和方向变化时立即报一次，按住期间每 repeatInterval 毫秒重报一次，松手时报 (0, 0, 0)。
 */
public class JoystickView extends View {

	/** 力度低于这个值时方向为 0（中间） */
	private static final int DIRECTION_MIN_POWER = 10;

	private OnJoystickMoveListener mListener;
	private long mRepeatInterval;
	private final Paint mBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 摇杆头相对中心的偏移（像素） */
	private float mKnobX;
	private float mKnobY;
	private int mAngle;
	private int mPower;
	private int mDirection;
	private boolean mTouching;
	/**
	 * Reports once and then reposts itself every mRepeatInterval ms; the loop stops as soon as
	 * mTouching is false.
	 */
	private final Runnable mRepeatRunnable = new Runnable() {
		@Override
		public void run() {
			if (mTouching) {
				report();
				postDelayed(this, mRepeatInterval);
			}
		}
	};

	public JoystickView(Context context) {
		super(context);
		init();
	}

	public JoystickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JoystickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBasePaint.setColor(Color.argb(0x60, 0xFF, 0xFF, 0xFF));
		mBasePaint.setStyle(Paint.Style.FILL);
		mKnobPaint.setColor(Color.argb(0xC0, 0xFF, 0xFF, 0xFF));
		mKnobPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * A repeatInterval of 0 or less turns off the periodic reports, leaving only the reports on
	 * down, on a direction change and on release.
	 */
	public void setOnJoystickMoveListener(OnJoystickMoveListener listener, long repeatInterval) {
		mListener = listener;
		mRepeatInterval = repeatInterval;
	}

	/**
	 * Half of the smaller padded side, so the circle always fits: a 300x200 view with no padding
	 * gives a radius of 100.
	 */
	private float getBaseRadius() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	/**
	 * The knob is a third of the base: with a base radius of 150 the knob radius is 50.
	 */
	private float getKnobRadius() {
		return getBaseRadius() / 3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawCircle(centerX, centerY, getBaseRadius(), mBasePaint);
		canvas.drawCircle(centerX + mKnobX, centerY + mKnobY, getKnobRadius(), mKnobPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {
				float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				float dx = event.getX() - centerX;
				float dy = event.getY() - centerY;
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				// 摇杆头最远走到底圆边上
				float maxDistance = getBaseRadius() - getKnobRadius();
				// The touch vector is scaled back onto the limit circle while keeping its
				// direction; the distance > 0 check avoids dividing by zero.
				if (distance > maxDistance && distance > 0) {
					dx = dx * maxDistance / distance;
					dy = dy * maxDistance / distance;
					distance = maxDistance;
				}
				mKnobX = dx;
				mKnobY = dy;
				int oldDirection = mDirection;
				// Power is a percentage of maxDistance, so 60 px out of 100 gives 60; a view too
				// small to have a positive maxDistance always gives 0.
				mPower = maxDistance > 0 ? (int) (distance * 100 / maxDistance) : 0;
				// 屏幕坐标 y 向下，角度按 y 向上算
				int angle = (int) Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
				if (angle < 0) {
					angle += 360;
				}
				mAngle = angle % 360;
				if (mPower < DIRECTION_MIN_POWER) {
					mDirection = 0;
				} else {
					// Each direction covers 45 degrees centred on its own angle. For 45 degrees:
					// round(1.0) % 8 + 1 = 2, which is up-right. For 350 degrees: round(7.78) = 8,
					// 8 % 8 = 0, 0 + 1 = 1, which is right.
					mDirection = (int) Math.round(mAngle / 45.0) % 8 + 1;
				}
				invalidate();
				// Down always reports. Any earlier repeat loop is removed first, so two chains of
				// mRepeatRunnable never run at once.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					mTouching = true;
					report();
					removeCallbacks(mRepeatRunnable);
					if (mRepeatInterval > 0) {
						postDelayed(mRepeatRunnable, mRepeatInterval);
					}
				} else if (mDirection != oldDirection) {
					report();
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing mTouching along with removing the callback stops the loop even if a run
				// is already queued.
				mTouching = false;
				removeCallbacks(mRepeatRunnable);
				mKnobX = 0;
				mKnobY = 0;
				mAngle = 0;
				mPower = 0;
				mDirection = 0;
				invalidate();
				// The release report always carries (0, 0, 0).
				report();
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop, so a detached view posts no further reports.
		mTouching = false;
		removeCallbacks(mRepeatRunnable);
		super.onDetachedFromWindow();
	}

	private void report() {
		// 没有设置监听器（GameBaseActivity 给的是 null）时只画，不报
		if (mListener != null) {
			mListener.onValueChanged(mAngle, mPower, mDirection);
		}
	}

	/**
	 * 摇杆的监听器。onBarClick：0 按下摇杆，1 松开。
	 */
	public interface OnJoystickMoveListener {
		void onValueChanged(int angle, int power, int direction);

		void onBarClick(int state);
	}
}
