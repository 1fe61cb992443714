/*
 * Backs the category grid. Each cell is the inflated layout itself, used as a TextView, and shows
 * the category name. The cell at mSelectPostion is marked selected only while parentIsSelect is
 * true. Every setter triggers a redraw, so the highlight follows selection and focus changes.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.qipo10.R;

import java.util.List;

/**
 * 大厅的游戏分类网格：每项显示分类名，网格有焦点时高亮当前选中的分类。
 */
public class GameTypeAdapter extends BaseAdapter {

	private Context mContext;
	/** 分类加载完之前为 null */
	private List<CategoryEntity> mData;
	private int mSelectPostion = 0;
	/** 网格（父控件）是否是当前的焦点区域 */
	private boolean parentIsSelect = false;

	public GameTypeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public List<CategoryEntity> getmData() {
		return mData;
	}

	public void setmData(List<CategoryEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	public void setmSelectPostion(int mSelectPostion) {
		this.mSelectPostion = mSelectPostion;
		notifyDataSetChanged();
	}

	public void setParentIsSelect(boolean parentIsSelect) {
		this.parentIsSelect = parentIsSelect;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero cells until categories are set.
		return mData == null ? 0 : mData.size();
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
		if (convertView == null) {
			// The layout's root must be a TextView, because it is cast directly below.
			convertView = View.inflate(mContext, R.layout.layout_gametype_item, null);
		}
		TextView nameText = (TextView) convertView;
		nameText.setText(mData.get(position).getCat_name());
		// setSelected drives selected-state drawables; for example, with the grid focused and
		// position 2 chosen, only cell 2 is highlighted.
		nameText.setSelected(parentIsSelect && position == mSelectPostion);
		return convertView;
	}
}
