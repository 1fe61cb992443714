/*
 * Supplies the rows of a help list from a string-array resource, one row per string, and lets the
 * caller mark one row as selected. The selected index is kept in the adapter, and setting it
 * triggers a redraw. getView then gives the matching row the larger layout weight and height, and
 * every other row the smaller pair.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

public class HelpAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * -1 matches no position, so no row is enlarged until setmSelectPostion is called with a real
	 * index.
	 */
	private int mSelectPostion = -1;
	private String[] mArray;

	public HelpAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mArray = this.mContext.getResources().getStringArray(
				R.array.helper_center_array);
	}

	@Override
	public int getCount() {
		return mArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HelpItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_setitem, null);
			holder = new HelpItemHolder();
			holder.centerText = (TextView) convertView
					.findViewById(R.id.item_center_tv);
			holder.bottomText = (TextView) convertView
					.findViewById(R.id.item_bottom_tv);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.root_layout);
			convertView.setTag(holder);
		} else {
			holder = (HelpItemHolder) convertView.getTag();
		}
		// The selected item is drawn larger than the others
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.rootLayout
				.getLayoutParams();
		// Both branches write the weight and height because a recycled row may still carry the
		// enlarged values from an earlier selected position.
		if (mSelectPostion == position) {
			parms.weight = 228;
			parms.height = 200;
		} else {
			parms.weight = 184;
			parms.height = 162;
		}
		holder.rootLayout.setLayoutParams(parms);
		holder.centerText.setText(mArray[position]);
		return convertView;
	}

	private class HelpItemHolder {
		TextView centerText;
		TextView bottomText;
		RelativeLayout rootLayout;
	}

	public int getmSelectPostion() {
		return mSelectPostion;
	}

	/**
	 * Redraws at once, so the row at the new index grows and the previously selected row shrinks
	 * back.
	 */
	public void setmSelectPostion(int mSelectPostion) {
		this.mSelectPostion = mSelectPostion;
		notifyDataSetChanged();
	}

}
