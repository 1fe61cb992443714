/*
 * Lists the strings of a dialog menu, one row each, with a second text column that only the
 * display-ratio entry uses. The ratio text is kept in the adapter, and setmDisplayRatio replaces
 * it and redraws so that the row shows the new value.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

public class ListDialogAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mData;
	private String mDisplayRatio;

	public ListDialogAdapter(Context mContext, String[] mData,
			String mDisplayRatio) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.mDisplayRatio = mDisplayRatio;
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

		ListDialogItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.layout_listdialog_item, null);
			holder = new ListDialogItemHolder();
			holder.itemText1 = (TextView) convertView
					.findViewById(R.id.item1_tv);
			holder.itemText2 = (TextView) convertView
					.findViewById(R.id.item2_tv);
			convertView.setTag(holder);
		} else {
			holder = (ListDialogItemHolder) convertView.getTag();
		}
		String value = mData[position];
		// The display ratio entry also shows its current value
		if (value.equals(mContext.getString(R.string.display_ratio))) {
			holder.itemText1.setText(value + "\t");
			holder.itemText2.setText(mDisplayRatio);
		} else {
			holder.itemText1.setText(value);
			// The second column is cleared for other rows so that a recycled view which showed the
			// ratio does not keep it.
			holder.itemText2.setText("");
		}

		return convertView;
	}

	private class ListDialogItemHolder {
		TextView itemText1;
		TextView itemText2;
	}

	public String getmDisplayRatio() {
		return mDisplayRatio;
	}

	public void setmDisplayRatio(String mDisplayRatio) {
		this.mDisplayRatio = mDisplayRatio;
		notifyDataSetChanged();
	}

}
