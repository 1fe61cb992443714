/*
 * Caches the views of one ServerAdapter row, such as the name, speed-test progress, delay, test
 * result and current-selection marker, together with the row's layout size and a link back to the
 * adapter.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.view.TasksCompletedView;

/**
 * ServerAdapter 一行的控件
 */
class ServerHolder {
	final ServerAdapter adapter;

	TextView serverName;
	ImageView pressTips;
	TasksCompletedView progressView;
	TextView delayTv;
	ImageView tipsLine;
	TextView testResultTv;
	RelativeLayout layoutParent;
	RelativeLayout testResultLayout;
	ImageView testResultImg;
	ImageView currentImage;
	ImageView bottomPressTips;
	/** layout_parent 在布局里的大小 */
	int width;
	/**
	 * Read together with width; neither has a value until code outside this holder assigns it.
	 */
	int height;

	ServerHolder(ServerAdapter adapter) {
		this.adapter = adapter;
	}
}
