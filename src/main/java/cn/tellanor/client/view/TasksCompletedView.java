/*
 * Draws a circular progress ring: a gray full circle, a white arc over it whose sweep follows the
 * last value given to setProgress, and that value as a centered percentage. setProgress only
 * stores the value and asks for a redraw, while onDraw works out all geometry from the view's
 * current size on every pass.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测速进度圆环：灰色底环上按进度（0-100）画一段弧，中间写百分数
 */
public class TasksCompletedView extends View {

	private int mProgress;

	private Paint mRingPaint;
	private Paint mProgressPaint;
	private Paint mTextPaint;
	private RectF mOval = new RectF();

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(4 * density);
		mRingPaint.setColor(Color.GRAY);
		mProgressPaint = new Paint(mRingPaint);
		mProgressPaint.setColor(Color.WHITE);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(14 * density);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = mRingPaint.getStrokeWidth();
		// Insetting by half the stroke keeps the whole stroke inside the view; with an 8 px stroke
		// on a 100 px view the oval spans 4 to 96.
		mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		// Starts at -90 degrees (12 o'clock) and sweeps clockwise; the float 360f keeps the
		// division exact, so 25 gives a 90 degree sweep.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
		// ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// until the text's box sits centered vertically.
		float y = getHeight() / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(mProgress + "%", getWidth() / 2, y, mTextPaint);
	}
}
