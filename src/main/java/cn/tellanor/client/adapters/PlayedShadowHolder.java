/*
 * Holds the icon, info layout and game-name text of one PlayedShadowAdapter item, plus a link back
 * to its adapter.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * PlayedShadowAdapter 一项的控件
 */
class PlayedShadowHolder {
	final PlayedShadowAdapter adapter;

	ImageView icon;
	RelativeLayout infoLayout;
	TextView gameName;

	PlayedShadowHolder(PlayedShadowAdapter adapter) {
		this.adapter = adapter;
	}
}
