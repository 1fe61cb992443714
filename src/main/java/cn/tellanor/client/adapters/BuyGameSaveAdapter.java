/*
 * Backs a list of saves on sale. Each row is built from layout_buy_save_item, reused through a
 * view-holder tag, and shows a numbered name and the save's coin price. The data starts empty and
 * is replaced by reference in setmData, which also triggers a redraw.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.client.entity.GameSaveEntity;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 存档市场的列表：每行一个出售中的存档和它的价格
 */
public class BuyGameSaveAdapter extends BaseAdapter {

	private Context mContext;
	private List<GameSaveEntity> mData;

	public BuyGameSaveAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Starts empty so getCount is 0 before setmData is called.
		mData = new ArrayList<GameSaveEntity>();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuySaveItemHolder holder;
		// A row is inflated only when there is no recycled view; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_buy_save_item, null);
			holder = new BuySaveItemHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.buy_save_name_tv);
			holder.coinText = (TextView) convertView.findViewById(R.id.buy_save_coin_tv);
			convertView.setTag(holder);
		} else {
			holder = (BuySaveItemHolder) convertView.getTag();
		}
		GameSaveEntity entity = mData.get(position);
		// The name is the 1-based row number rather than anything from the entity; for example,
		// position 0 shows 1.
		holder.nameText.setText(String.format(mContext.getString(R.string.buy_save_item_name), position + 1));
		holder.coinText.setText(String.format(mContext.getString(R.string.buy_save_item_coin), entity.getCoin()));
		return convertView;
	}

	private class BuySaveItemHolder {
		TextView nameText;
		TextView coinText;
	}

	public void setmData(List<GameSaveEntity> mData) {
		// The caller's list is kept by reference, so later changes to it show after the next
		// notify.
		this.mData = mData;
		notifyDataSetChanged();
	}

}
