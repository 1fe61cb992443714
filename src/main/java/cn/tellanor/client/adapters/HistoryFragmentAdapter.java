package cn.tellanor.client.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.tellanor.client.fragments.PayHistoryFragment;

/**
 * Two fixed pages: page 0 shows coin history, page 1 card history.
 */
public class HistoryFragmentAdapter extends FragmentStatePagerAdapter {

	private Context mContext;
	/**
	 * Both fragments are made once and kept, so getItem always hands back the same instance per
	 * page; instantiateItem puts them in place of the pages a recreated pager restores, so the
	 * getters below reach the shown pages.
	 */
	private PayHistoryFragment mCardHistoryFragment = new PayHistoryFragment();
	private PayHistoryFragment mCoinHistoryFragment = new PayHistoryFragment();

	public HistoryFragmentAdapter(Context con, FragmentManager fm) {
		super(fm);

	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {

		return (position == 0) ? mCoinHistoryFragment : mCardHistoryFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		if (fragment != getItem(position)) {
			destroyItem(container, position, fragment);
			fragment = super.instantiateItem(container, position);
		}
		return fragment;
	}

	public PayHistoryFragment getmCardHistoryFragment() {
		return mCardHistoryFragment;
	}

	public PayHistoryFragment getmCoinHistoryFragment() {
		return mCoinHistoryFragment;
	}

}
