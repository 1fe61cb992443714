package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.CardHistoryEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge card history table; short data is padded with blank rows up to ten, like the coin
 * history in HistoryAdapter.
 */
public class CardHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<CardHistoryEntity> mData;

	public CardHistoryAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mData = new ArrayList<CardHistoryEntity>();
	}

	@Override
	public int getCount() {
		// This counts the padding rows, so it is at least 10 after setmData.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CardItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_card_history_item,
					null);
			holder = new CardItemHolder();
			holder.orderText = (TextView) convertView.findViewById(R.id.card_order_tv);
			holder.cardText = (TextView) convertView.findViewById(R.id.card_no_tv);
			holder.coinText = (TextView) convertView.findViewById(R.id.card_coin_tv);
			holder.dateText = (TextView) convertView.findViewById(R.id.card_date_tv);
			holder.tableRow = (LinearLayout) convertView
					.findViewById(R.id.card_table_row);
			holder.lineImage = (ImageView) convertView
					.findViewById(R.id.card_line_img);
			convertView.setTag(holder);
		} else {
			holder = (CardItemHolder) convertView.getTag();
		}
		CardHistoryEntity entity = mData.get(position);
		// Only the first row shows the table header
		if (position == 0) {
			// Both branches set visibility, because a recycled view keeps the last row's header
			// state.
			holder.tableRow.setVisibility(View.VISIBLE);
			holder.lineImage.setVisibility(View.VISIBLE);
		}else{
			holder.lineImage.setVisibility(View.GONE);
			holder.tableRow.setVisibility(View.GONE);
		}
		// Padding rows have an empty order id and get all fields cleared
		if (!"".equals(entity.getOrder_id())) {
			holder.orderText.setText(entity.getOrder_id());
			holder.cardText.setText(entity.getCard_no());
			holder.coinText.setText(entity.getCoin() + "");
			// create_time is in seconds
			holder.dateText.setText(AppUtils.formatTime(entity
					.getCreate_time() * 1000L));
		} else {
			// Padding rows hold only an empty order id. Every text is cleared because the view may
			// come from a real row.
			holder.orderText.setText("");
			holder.cardText.setText("");
			holder.coinText.setText("");
			holder.dateText.setText("");
		}

		// Even 1-based rows take the striped background.
		if ((position + 1) % 2 == 0) {
			// E.g. positions 1, 3 and 5 (rows 2, 4 and 6) are striped. Both branches set
			// backgrounds for recycled views.
			holder.orderText.setBackgroundResource(R.drawable.table_item_bk);
			holder.cardText.setBackgroundResource(R.drawable.table_item_bk);
			holder.coinText.setBackgroundResource(R.drawable.table_item_bk);
			holder.dateText.setBackgroundResource(R.drawable.table_item_bk);
		} else {
			holder.orderText.setBackgroundResource(R.drawable.no_bk);
			holder.cardText.setBackgroundResource(R.drawable.no_bk);
			holder.coinText.setBackgroundResource(R.drawable.no_bk);
			holder.dateText.setBackgroundResource(R.drawable.no_bk);
		}
		return convertView;
	}

	private class CardItemHolder {
		TextView orderText;
		TextView cardText;
		TextView coinText;
		TextView dateText;
		LinearLayout tableRow;
		ImageView lineImage;
	}

	/**
	 * A null list becomes an empty one, which then pads to ten blank rows.
	 */
	public void setmData(List<CardHistoryEntity> mData) {
		if (mData == null)
			mData = new ArrayList<CardHistoryEntity>();
		// Pad with empty rows so the table always shows at least 10 lines
		if(mData.size()<10){
			// E.g. 3 entries gain 7 blank ones, and 12 entries stay 12. The blanks are added to
			// the list passed in, so the caller's list grows too.
			int size=mData.size();
			for (int i = size; i < 10; i++) {
				CardHistoryEntity tempEntity=new CardHistoryEntity();
				tempEntity.setOrder_id("");
				mData.add(tempEntity);
			}
		}
		this.mData = mData;
		notifyDataSetChanged();
	}

}
