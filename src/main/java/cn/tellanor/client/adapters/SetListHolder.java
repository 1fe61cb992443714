/*
 * Holds the tips text and item text of one SetListAdapter row, plus its adapter.
 */
package cn.tellanor.client.adapters;

import android.widget.TextView;

/**
 * SetListAdapter 一行的控件
 */
class SetListHolder {
	final SetListAdapter adapter;

	TextView tipsTv;
	TextView itemTv;

	SetListHolder(SetListAdapter adapter) {
		this.adapter = adapter;
	}
}
