/*
 * Draws one dot per page of a ViewPager's adapter and fills the dot of the current page.
 * setViewPager makes the indicator the pager's page-change listener, so it hears page selections
 * and repaints. It passes all three page callbacks on to the listener given by
 * setOnPageChangeListener.
 */
package cn.tellanor.client.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页的页码圆点：每页一个空心圆，当前页为实心圆，居中排成一行。
 * 它替 ViewPager 收页面变化，再转给 setOnPageChangeListener 给的监听。
 */
public class CirclePageIndicator extends View implements OnPageChangeListener {

	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	private int mCurrentPage;

	private float mRadius;
	private Paint mStrokePaint;
	private Paint mFillPaint;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 5 * density;
		mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(density);
		mStrokePaint.setColor(Color.WHITE);
		mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// ViewPager.setOnPageChangeListener keeps a single listener, so anything that needs page
		// events after this call should be given to this indicator instead.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until both a pager and its adapter exist.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float spacing = mRadius * 4;
		// Centers the row so the first dot sits half the row's span left of the middle. With a 10
		// px radius (40 px spacing) and 3 pages on a 200 px wide view, the centers land at 60, 100
		// and 140.
		float x = (getWidth() - spacing * (count - 1)) / 2;
		float y = getHeight() / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + spacing * i, y, mRadius, i == mCurrentPage ? mFillPaint : mStrokePaint);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
