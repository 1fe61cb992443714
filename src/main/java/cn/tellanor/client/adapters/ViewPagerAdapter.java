/*
 * Shows a fixed list of prepared Views as ViewPager pages. Each page's own View serves as its key
 * object, so isViewFromObject can compare by identity.
 */
package cn.tellanor.client.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 首次使用引导页：每页是一个现成的 View
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public ViewPagerAdapter(List<View> views) {
		// The list is kept by reference; its size is the page count, so changing it later alters
		// the pages the pager sees.
		mViews = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViews.get(position));
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position));
		// Returns the page View itself as the key, which is the object later passed to
		// isViewFromObject and destroyItem.
		return mViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works only because instantiateItem returns the very View it added.
		return view == object;
	}
}
