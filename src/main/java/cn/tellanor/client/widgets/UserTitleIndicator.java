/*
 * Fills itself with one equally wide title per page of a ViewPager's adapter. The selected page's
 * title gets the accent color and the others the hint color. It becomes the pager's page-change
 * listener, so each selection recolors the titles.
 */
package cn.tellanor.client.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

/**
 * 用户区 ViewPager 的页签：一排页标题（取自适配器的 getPageTitle），当前页的标题高亮。
 */
public class UserTitleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	public UserTitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);
		// Clears earlier titles so a second setViewPager call does not duplicate them; the pager
		// must already have an adapter.
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setTextSize(20);
			// Zero width with weight 1 splits the row evenly, so four pages each get a quarter.
			addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		showCurrent(mViewPager.getCurrentItem());
	}

	private void showCurrent(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setTextColor(getResources().getColor(
					i == position ? R.color.text_accent : R.color.text_hint));
		}
	}

	@Override
	public void onPageSelected(int position) {
		showCurrent(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
