/*
 * Backs a ViewPager with one inflated picture page per entry of the given picture list. All page
 * views are built up front in the constructor and kept in mViews, which sets the page count.
 * instantiateItem adds the stored view to the pager and returns that same view as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes the view again.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.tellanor.client.entity.GameDetailPicEntity;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

public class PicPagerAdapter extends PagerAdapter {

	private List<GameDetailPicEntity> mPics;
	private Context mContext;
	private List<View> mViews;

	public PicPagerAdapter(Context mContext, List<GameDetailPicEntity> pics) {
		super();
		this.mPics = pics;
		this.mContext = mContext;
		mViews = new ArrayList<View>();
		// Only the size of the picture list is used here, and each page is a fresh inflation of
		// the same layout.
		for (int i = 0; i < mPics.size(); i++) {
			mViews.add(View.inflate(this.mContext, R.layout.layout_pic,
					null));
		}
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
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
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
		return view == object;
	}

	public void setmViews(List<View> mViews) {
		this.mViews = mViews;
	}

}
