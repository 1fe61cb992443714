/*
 * Holds the icon and info layout of one PlayedAdapter item, plus a link back to the adapter that
 * created it.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * PlayedAdapter 一项的控件
 */
class PlayedHolder {
	final PlayedAdapter adapter;

	ImageView icon;
	RelativeLayout infoLayout;

	PlayedHolder(PlayedAdapter adapter) {
		this.adapter = adapter;
	}
}
