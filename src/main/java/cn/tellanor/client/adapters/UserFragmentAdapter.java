/*
 * Feeds a ViewPager from four fragment fields built when the adapter is constructed. getItem maps
 * a position onto those fields, and getPageTitle indexes the resource titles by the same position,
 * so page order and title order must match.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.tellanor.client.fragments.ConversionFragment;
import cn.tellanor.client.fragments.UserCenterFragment;
import cn.tellanor.client.fragments.UserHelpFragment;
import cn.tellanor.client.fragments.UserSetFragment;
import cn.tellanor.qipo10.R;

/**
 * 大厅用户区的四页：0 个人中心，1 充值卡兑换，2 设置，3 帮助。
 * 各页只建一次，getItem 总是给回同一个实例，下面的 getter 拿到的就是显示中的那页。
 */
public class UserFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * Loaded once in the constructor and indexed by page position; it must have at least four
	 * entries.
	 */
	private String[] mTitles;
	private UserCenterFragment mUserCenterFragment = new UserCenterFragment();
	private ConversionFragment mConversionCenterFragment = new ConversionFragment();
	private UserSetFragment mSetFragment = new UserSetFragment();
	private UserHelpFragment mHelpFragment = new UserHelpFragment();

	public UserFragmentAdapter(Context con, FragmentManager fm) {
		super(fm);
		mTitles = con.getResources().getStringArray(R.array.user_page_titles);
	}

	@Override
	public int getCount() {
		// Fixed at four, matching the switch in getItem and the title array; a fifth page needs
		// all three changed.
		return 4;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return mUserCenterFragment;
		case 1:
			return mConversionCenterFragment;
		case 2:
			return mSetFragment;
		// Catches position 3 and any other value, so an out-of-range position still returns the
		// help page rather than failing.
		default:
			return mHelpFragment;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// No bounds check, so a title array shorter than four throws
		// ArrayIndexOutOfBoundsException when the pager asks for a missing title.
		return mTitles[position];
	}

	public UserCenterFragment getmUserCenterFragment() {
		return mUserCenterFragment;
	}

	public ConversionFragment getmConversionCenterFragment() {
		return mConversionCenterFragment;
	}

	public UserSetFragment getmSetFragment() {
		return mSetFragment;
	}
}
