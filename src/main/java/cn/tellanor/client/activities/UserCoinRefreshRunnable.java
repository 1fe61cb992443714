/*
 * Refreshes the user's name and coin total from the session, turns conversion off, and shows the
 * user info.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

class UserCoinRefreshRunnable implements Runnable
{
	final MainActivityN activity;

	UserCoinRefreshRunnable(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		// The coin text adds bought and gift coins before formatting: 30 bought and 5 gift show 35
		// in the user_coin_tips string.
		activity.userNameText.setText(activity.userSession.getNickName());
		((TextView) activity.findViewById(R.id.user_coin_tv)).setText(String
				.format(activity.getString(R.string.user_coin_tips),
						activity.userSession.getBoughtCoin() + activity.userSession.getGiftCoin()));
		activity.conversionEnabled = false;
		activity.setUserInfoVisible(View.VISIBLE, 1);
	}
}
