/*
 * Adapts the bound-device list into rows that show each device's id and a current-device marker.
 * The current device is held as an object: getView compares it by identity (==), while
 * getmCurrentDevice finds its position with indexOf, which uses equals. setmCurrentDevice picks
 * from the list currently set. After setmList, the marker appears only on a row holding the same
 * instance.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.client.entity.DeviceEntity;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定设备的列表（DeviceListActivity 的 Gallery）；当前使用的这台设备标为“当前设备”
 */
public class DeviceListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DeviceEntity> mList;
	/** 当前设备；记的是设备本身而不是位置，列表删掉别的设备后位置仍然对 */
	private DeviceEntity mCurrentDevice;

	public DeviceListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Starts empty so the count is 0 before setmList is called.
		mList = new ArrayList<DeviceEntity>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_device_item, null);
			holder = new DeviceItemHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.device_name_tv);
			holder.currentText = (TextView) convertView.findViewById(R.id.device_current_tv);
			convertView.setTag(holder);
		} else {
			holder = (DeviceItemHolder) convertView.getTag();
		}
		DeviceEntity entity = mList.get(position);
		holder.nameText.setText(String.format(mContext.getString(R.string.device_item_name), entity.getId()));
		// INVISIBLE rather than GONE keeps the marker's space in the row whether or not the device
		// is current.
		holder.currentText.setVisibility(entity == mCurrentDevice ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private class DeviceItemHolder {
		TextView nameText;
		TextView currentText;
	}

	/**
	 * 当前设备在列表中的位置，不在列表中为 -1
	 */
	public int getmCurrentDevice() {
		// Example: with devices A, B and C and C current, removing A from the list makes this
		// return 1 instead of 2.
		return mCurrentDevice == null ? -1 : mList.indexOf(mCurrentDevice);
	}

	/**
	 * 按位置记下当前设备，-1 为没有
	 */
	public void setmCurrentDevice(int position) {
		// A position of 0 or more must index the current list, since mList.get throws otherwise,
		// so setmList has to come first.
		this.mCurrentDevice = position < 0 ? null : mList.get(position);
		notifyDataSetChanged();
	}

	public void setmList(List<DeviceEntity> mList) {
		// The current device is not cleared here; it only matches rows that hold the same object.
		this.mList = mList;
		notifyDataSetChanged();
	}

}
