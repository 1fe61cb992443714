/*
 * Backs a ListView with a string array of player names and inflates one text row per name. Each
 * call to setmData replaces the array, updates the separate player TextView from the first name,
 * and then asks the list to redraw.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

/**
 * 游戏界面左栏的玩家列表：房间里每个玩家一行；列表刷新时把 1 号玩家写到上栏的玩家文字里。
 * 数据来自 GameActivity.getPlayerList()，由 ActivityCallback 的刷新消息（16）传进来。
 */
public class UserListAdapter extends BaseAdapter {

	private Context mContext;
	private TextView mPlayerTv;
	private String[] mData;

	public UserListAdapter(Context context, TextView playerTv) {
		super();
		this.mContext = context;
		this.mPlayerTv = playerTv;
		// Starts as an empty array, not null, so getCount returns 0 and the list is blank until
		// the first setmData call.
		this.mData = new String[0];
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflates a row when the ListView has no recycled row to hand back; a reused row
		// just has its text overwritten below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_userlist_item, null);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
		nameTv.setText(mData[position]);
		return convertView;
	}

	/**
	 * 换成新的玩家列表并刷新；没有玩家时上栏清空。
	 */
	public void setmData(String[] mData) {
		// The array is stored as given; a null array fails on the length check just below.
		this.mData = mData;
		if (mData.length > 0) {
			// With {"A", "B"}, the player text is formatted from user_list_player1 with "A"; any
			// names after the first do not change it.
			mPlayerTv.setText(mContext.getString(R.string.user_list_player1, mData[0]));
		} else {
			mPlayerTv.setText("");
		}
		// Called after the array is swapped so that the next getCount and getView calls see the
		// new data.
		notifyDataSetChanged();
	}
}
