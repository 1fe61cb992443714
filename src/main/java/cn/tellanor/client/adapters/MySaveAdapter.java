/*
 * Lays out saved games as a flat list of groups: each game in mList takes six consecutive
 * positions, a header with its name and save count followed by five save rows. setmList pads each
 * game's save list to at least five entries with placeholder saves whose id is -1. getView then
 * maps a position to the game at position / 6 and to the save at (position % 6) - 1.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.SaveEntity;
import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

public class MySaveAdapter extends BaseAdapter {

	private Context mContext;

	private List<SavesEntity> mList;

	public MySaveAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mList = new ArrayList<SavesEntity>();
	}

	@Override
	public int getCount() {
		// Each game takes one header row plus five save rows
		return mList.size() * 6;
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
		MySaveItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.layout_myserials_item, null);
			holder = new MySaveItemHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.serials_name_tv);
			holder.countText = (TextView) convertView
					.findViewById(R.id.serials_count_tv);
			holder.saveItemInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.save_item_info_layout);
			holder.saveInfoText = (TextView) convertView
					.findViewById(R.id.save_info);
			holder.serialsInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.serials_info_layout);
			convertView.setTag(holder);
		} else {
			holder = (MySaveItemHolder) convertView.getTag();
		}

		// For example, position 14 belongs to game 2 (14 / 6), and since 14 % 6 = 2 it shows that
		// game's save at index 1.
		SavesEntity serial = mList.get(position / 6);

		if (position == 0 || position % 6 == 0) {
			holder.serialsInfoLayout.setVisibility(View.VISIBLE);
			holder.saveItemInfoLayout.setVisibility(View.GONE);

			holder.nameText.setText(serial.getName());
			holder.countText.setText(serial.getCount() + " 个存档");
		} else {
			holder.serialsInfoLayout.setVisibility(View.GONE);
			holder.saveItemInfoLayout.setVisibility(View.VISIBLE);
			List<SaveEntity> list = serial.getSaves();
			if (list != null) {
				SaveEntity entity = null;
				// For positions 1 to 5, the first branch picks index position - 1, the same result
				// as the general branch. Once setmList has padded the lists to five saves, the
				// list.get(0) fallback is not taken.
				if (position < 7) {
					if (list.size() > 1) {
						entity = list.get(position - 1);
					} else {
						entity = list.get(0);
					}
				} else {
					entity = list.get((position % 6) - 1);
				}
				// Placeholder saves added by setmList carry id -1 and show a fixed empty-save
				// text.
				if (entity.getId() == -1) {
					holder.saveInfoText.setText("空存档" + "\n" + "空存档");
				} else {
					// Size is shown in whole kilobytes by integer division, so 3000 bytes shows as
					// 2Kb. The play length is the upload time minus the game's creation time,
					// divided by 60.
					holder.saveInfoText.setText(String.format(
							mContext.getString(R.string.save_item_msg),
							(entity.getCompressed_size() / 1024) + "Kb",
							((entity.getUpload_time() - serial
									.getCreate_time()) / 60) + "分钟",
							AppUtils.formatTime(serial.getCreate_time() * 1000L)));
				}

			}
		}

		return convertView;
	}

	private class MySaveItemHolder {
		TextView nameText;
		TextView countText;
		TextView saveInfoText;
		LinearLayout serialsInfoLayout;
		LinearLayout saveItemInfoLayout;
	}

	public List<SavesEntity> getmList() {
		return mList;
	}

	/**
	 * The padding writes back into the SavesEntity objects of the list passed in. Lists longer
	 * than five are left whole, though only five rows per game are shown.
	 */
	public void setmList(List<SavesEntity> list) {
		this.mList = list;

		// Pad every game with placeholder saves (id -1) up to five entries
		for (int i = 0; i < list.size(); i++) {
			SavesEntity serial = list.get(i);
			List<SaveEntity> tempList = serial.getSaves();
			if (tempList == null)
				tempList = new ArrayList<SaveEntity>();
			if (tempList.size() < 5) {
				int size = tempList.size();
				for (int j = size; j < 5; j++) {
					SaveEntity tempEntity = new SaveEntity();
					tempEntity.setId(-1);
					tempList.add(tempEntity);
				}
			}
			serial.setSaves(tempList);
		}

		notifyDataSetChanged();
	}

}
