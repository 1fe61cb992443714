/*
 * Lays out one save series as a horizontal row of inflated text slots. The click, focus and
 * long-press listeners are stored first and then attached to each slot when setSaves builds the
 * row. Each slot's tag holds its index in the series' save list, so a shared listener can tell the
 * slots apart.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.SaveEntity;
import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.qipo10.R;

import java.util.List;

/**
 * 存档管理中一个存档序列的存档格，一行排开。每格的 tag 是它在序列存档中的序号，
 * 点击、焦点和长按交给 initListener / initLongListener 设置的监听。
 */
public class SaveLayout extends LinearLayout {
	private Context mContext;
	private View.OnClickListener onClickListener;
	private View.OnFocusChangeListener onFocusChangeListener;
	private View.OnLongClickListener onLongClickListener;

	public SaveLayout(Context context) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * The listeners are only read inside setSaves, so they must be set before it is called;
	 * setting them afterwards does not reach the existing slots.
	 */
	public void initListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void initListener(View.OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	public void initLongListener(View.OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
	}

	/**
	 * 按序列的存档重建存档格，焦点放到第一格。
	 * 大小按 KB，时长是上传时间减去序列创建时间（分钟），时间是上传时间；时间单位都是秒。
	 */
	public void setSaves(SavesEntity serial) {
		// Clears the previous series' slots first, so a null save list leaves the row empty.
		removeAllViews();
		List<SaveEntity> saves = serial.getSaves();
		if (saves == null) {
			return;
		}
		for (int i = 0; i < saves.size(); i++) {
			SaveEntity entity = saves.get(i);
			TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_save_slot, this, false);
			// A worked case: a compressed size of 20480 gives "20Kb", and an upload time of 3720 s
			// in a series created at 120 s gives "60分钟". The upload time is multiplied by 1000
			// because formatTime takes milliseconds.
			item.setText(String.format(mContext.getString(R.string.save_item_msg),
					(entity.getCompressed_size() / 1024) + "Kb",
					((entity.getUpload_time() - serial.getCreate_time()) / 60) + "分钟",
					AppUtils.formatTime(entity.getUpload_time() * 1000L)));
			// The index into serial.getSaves(), which listeners use to find the save behind a
			// slot.
			item.setTag(i);
			item.setOnClickListener(onClickListener);
			item.setOnFocusChangeListener(onFocusChangeListener);
			item.setOnLongClickListener(onLongClickListener);
			addView(item);
		}
		// Skipped when the list is empty, since there is no slot to focus.
		if (getChildCount() > 0) {
			getChildAt(0).requestFocus();
		}
	}
}
