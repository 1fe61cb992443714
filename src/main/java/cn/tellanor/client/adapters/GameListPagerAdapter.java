package cn.tellanor.client.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.view.GameListGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * One GameListGallery page per category, in the order of the list; all pages are made up front
 * and each loads its games only when GameListView gives it its category.
 */
public class GameListPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	/**
	 * Only the number of categories is used here. Page i is meant for categories.get(i), but the
	 * pages start empty.
	 */
	public GameListPagerAdapter(Context mContext, List<CategoryEntity> categories) {
		super();
		mViews = new ArrayList<View>();
		for (int i = 0; i < categories.size(); i++) {
			mViews.add(new GameListGallery(mContext));
		}
	}

	/**
	 * The page stays in mViews after removal, so the same view is added back when the pager
	 * returns to this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViews.get(position));
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	public List<View> getmViews() {
		return mViews;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, so identity is enough.
		return view == object;
	}
}
