/*
 * Shows coin history records as table rows. setmData takes the list, pads it to at least ten
 * entries with blank records and triggers a redraw, and getView then fills each row's cells. Only
 * position 0 shows the header row and divider image, and blank records (empty order id) get empty
 * cells. Rows alternate between two background drawables.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.CoinHistoryEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<CoinHistoryEntity> mData;

	public HistoryAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mData = new ArrayList<CoinHistoryEntity>();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HistoryItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_history_item,
					null);
			holder = new HistoryItemHolder();
			holder.coinText = (TextView) convertView.findViewById(R.id.coin_tv);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
			holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
			holder.orderText = (TextView) convertView
					.findViewById(R.id.order_tv);
			holder.tableRow = (LinearLayout) convertView
					.findViewById(R.id.tableRow1);
			holder.useTypeText = (TextView) convertView
					.findViewById(R.id.use_type_TV);
			holder.lineImage = (ImageView) convertView
					.findViewById(R.id.line_img);
			convertView.setTag(holder);
		} else {
			holder = (HistoryItemHolder) convertView.getTag();
		}
		// The view may be recycled from another position, so visibility, every text and every
		// background are set on each call, not only when the row is first inflated.
		CoinHistoryEntity entity = mData.get(position);
		// Only the first row shows the table header
		if (position == 0) {
			holder.tableRow.setVisibility(View.VISIBLE);
			holder.lineImage.setVisibility(View.VISIBLE);
		}else{
			holder.lineImage.setVisibility(View.GONE);
			holder.tableRow.setVisibility(View.GONE);
		}
		// A record whose order id is the empty string is treated as padding and gets blank cells.
		// A null order id is not equal to "" and takes the filled branch.
		if (!"".equals(entity.getOrder_id())) {
			holder.orderText.setText(entity.getOrder_id());
			holder.coinText.setText(entity.getCoin() + "");
			holder.useTypeText.setText(entity.getChargepoint_type());
			// The creation time is multiplied by 1000L, so the product is computed as a long
			// before it is formatted.
			holder.dateText.setText(AppUtils.formatTime(entity
					.getCreate_time() * 1000L));
			holder.typeText.setText(entity.getChargepoint_name());
		} else {
			holder.orderText.setText("");
			holder.coinText.setText("");
			holder.useTypeText.setText("");
			holder.dateText.setText("");
			holder.typeText.setText("");
		}

		// Positions 1, 3, 5 and so on (the second, fourth and sixth rows) get table_item_bk, and
		// the others get no_bk, giving alternating stripes.
		if ((position + 1) % 2 == 0) {
			holder.orderText.setBackgroundResource(R.drawable.table_item_bk);
			holder.dateText.setBackgroundResource(R.drawable.table_item_bk);
			holder.typeText.setBackgroundResource(R.drawable.table_item_bk);
			holder.coinText.setBackgroundResource(R.drawable.table_item_bk);
			holder.useTypeText.setBackgroundResource(R.drawable.table_item_bk);
		} else {
			holder.orderText.setBackgroundResource(R.drawable.no_bk);
			holder.dateText.setBackgroundResource(R.drawable.no_bk);
			holder.typeText.setBackgroundResource(R.drawable.no_bk);
			holder.coinText.setBackgroundResource(R.drawable.no_bk);
			holder.useTypeText.setBackgroundResource(R.drawable.no_bk);
		}
		return convertView;
	}

	private class HistoryItemHolder {
		TextView coinText;
		TextView typeText;
		TextView orderText;
		TextView dateText;
		TextView useTypeText;
		 LinearLayout tableRow;
		ImageView lineImage;
	}

	public List<CoinHistoryEntity> getmData() {
		return mData;
	}

	/**
	 * Padding is appended to the list passed in, so the caller's list grows too. For example, a
	 * list of 3 records gains 7 blank ones and the table shows 10 rows, while a list of 12 is kept
	 * as it is. A null argument becomes an empty list that is padded to 10 blanks.
	 */
	public void setmData(List<CoinHistoryEntity> mData) {
		if (mData == null)
			mData = new ArrayList<CoinHistoryEntity>();
		// Pad with empty rows so the table always shows at least 10 lines
		if(mData.size()<10){
			int size=mData.size();
			for (int i = size; i < 10; i++) {
				CoinHistoryEntity tempEntity=new CoinHistoryEntity();
				tempEntity.setOrder_id("");
				mData.add(tempEntity);
			}
		}
		this.mData = mData;
		notifyDataSetChanged();
	}

}
