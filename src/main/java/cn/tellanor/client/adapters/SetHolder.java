/*
 * Holds the centre text, bottom text and root layout of one SetAdapter item, plus a link back to
 * its adapter.
 */
package cn.tellanor.client.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SetAdapter 一项的控件
 */
class SetHolder {
	final SetAdapter adapter;

	TextView centerTv;
	TextView bottomTv;
	RelativeLayout rootLayout;

	SetHolder(SetAdapter adapter) {
		this.adapter = adapter;
	}
}
