/*
 * Wraps one scrolling child and reads vertical drags on it. A drag past the touch slop is claimed
 * as a pull only when the child is at its top (refresh) or at its bottom (load) and the mode and
 * listener allow it. On release, the pull fires its listener if it went at least 64 dp from the
 * touch point. While refreshing or loading, onInterceptTouchEvent claims nothing and dispatchDraw
 * redraws every frame to cycle the bar's colour.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包着一个列表的上下拉布局：列表在顶部时下拉放手触发 OnRefreshListener，在底部时上拉放手触发
 * OnLoadListener。刷新或加载进行中，顶部或底部画一条按 setColor 的四种颜色轮换的进度条，
 * 直到 setRefreshing(false) / setLoading(false)。
 */
public class SwipeRefreshLayout extends FrameLayout {

	/** 允许的拉动方向 */
	public enum Mode {
		/** 只允许下拉刷新 */
		PULL_FROM_START,
		/** 只允许上拉加载 */
		PULL_FROM_END,
		/** 两个方向都允许 */
		BOTH
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	/** 放手时拉动距离须超过它才触发（dp） */
	private static final int TRIGGER_DISTANCE_DP = 64;
	/** 进度条高度（dp） */
	private static final int BAR_HEIGHT_DP = 4;
	/** 每种颜色显示的时长（毫秒） */
	private static final long COLOR_DURATION = 300;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * When true, a pull up may load even if the child's content is too short to scroll.
	 */
	private boolean loadNoFull = false;
	private boolean refreshing = false;
	private boolean loading = false;

	private final int[] colors = new int[4];
	private final Paint barPaint = new Paint();
	private final int touchSlop;
	/**
	 * 64 dp in pixels: at density 2 that is 128 px.
	 */
	private final float triggerDistance;
	private final float barHeight;

	/**
	 * Y of the last DOWN seen by onInterceptTouchEvent; both pull distances are measured from it.
	 */
	private float downY;
	/** 1 下拉中，-1 上拉中，0 未拉动 */
	private int pullDirection = 0;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		triggerDistance = TRIGGER_DISTANCE_DP * density;
		barHeight = BAR_HEIGHT_DP * density;
		for (int i = 0; i < colors.length; i++) {
			// Every slot starts with the same opaque blue until setColor replaces all four.
			colors[i] = 0xFF0088CC;
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	/**
	 * 进度条的四种颜色（颜色资源 id）
	 */
	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		colors[0] = getResources().getColor(colorRes1);
		colors[1] = getResources().getColor(colorRes2);
		colors[2] = getResources().getColor(colorRes3);
		colors[3] = getResources().getColor(colorRes4);
		invalidate();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * false：列表内容不满一屏（不能滚动）时不允许上拉加载
	 */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	private View getTarget() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/**
	 * True only when the child cannot scroll further up, meaning it is at its top, and a refresh
	 * listener exists in a mode that allows pulling down.
	 */
	private boolean canPullDown() {
		View target = getTarget();
		return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && onRefreshListener != null
				&& target != null && !target.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		View target = getTarget();
		if ((mode != Mode.PULL_FROM_END && mode != Mode.BOTH) || onLoadListener == null || target == null
				|| target.canScrollVertically(1)) {
			return false;
		}
		// 内容不满一屏时上下都不能滚动
		boolean full = target.canScrollVertically(-1);
		return full || loadNoFull;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No new pull can start while a refresh or load is still running.
		if (refreshing || loading) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Movement within touchSlop is left to the child. Once a direction is set it stays for
			// the rest of the gesture, until UP or CANCEL.
			if (dy > touchSlop && canPullDown()) {
				pullDirection = 1;
			} else if (dy < -touchSlop && canPullUp()) {
				pullDirection = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullDirection = 0;
			break;
		}
		// Returning true takes the rest of the gesture away from the child and sends it to
		// onTouchEvent.
		return pullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claims DOWN and MOVE only once a pull direction is set; otherwise the events are
			// left to the child.
			return pullDirection != 0;
		case MotionEvent.ACTION_MOVE:
			return pullDirection != 0;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			int direction = pullDirection;
			pullDirection = 0;
			// The whole drag from DOWN counts, slop included. At density 2, a 130 px pull down
			// refreshes, while a 100 px pull does nothing.
			if (direction == 1 && dy >= triggerDistance) {
				setRefreshing(true);
				// The listener is known to be set, because canPullDown required it before the
				// direction could be set.
				onRefreshListener.onRefresh();
			} else if (direction == -1 && -dy >= triggerDistance) {
				setLoading(true);
				onLoadListener.onLoad();
			}
			return direction != 0;
		case MotionEvent.ACTION_CANCEL:
			pullDirection = 0;
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing || loading) {
			// The colour changes every 300 ms: a drawing time of 1000 ms gives 1000 / 300 = 3, and
			// 3 % 4 = 3, so the fourth colour.
			int index = (int) ((getDrawingTime() / COLOR_DURATION) % colors.length);
			barPaint.setColor(colors[index]);
			// Refresh draws at the top and load at the bottom; if both are active, only the top
			// bar is drawn.
			float top = refreshing ? 0 : getHeight() - barHeight;
			canvas.drawRect(0, top, getWidth(), top + barHeight, barPaint);
			// 进行中一直重画，让颜色轮换
			postInvalidateOnAnimation();
		}
	}
}
