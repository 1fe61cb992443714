/*
 * Builds the user-center panel from an inflated tile layout, then finds its five tiles and four
 * text views. Every tile's clicks and focus changes pass through this layout to whichever outside
 * listeners are set. The text setters need initView to have run, and the constructor calls it.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

/**
 * 个人中心的五个方块（昵称、游戏币、消费记录、账号安全、设备管理）。
 * 方块的点击和焦点变化转给 initListener 设的监听，由监听按方块 id 分派。
 */
public class UserCenterLayout extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
	private Context mContext;

	/** 五个方块，顺序同布局 */
	private View[] tiles = new View[5];

	private TextView mNickTv;
	private TextView mIdTv;
	private TextView mMoneyTv;
	private TextView mDeviceTipsTv;

	private View.OnClickListener onClickListener;
	private View.OnFocusChangeListener onFocusChangeListener;

	public UserCenterLayout(Context context) {
		super(context);
		this.mContext = context;
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.LEFT);
		setOrientation(LinearLayout.VERTICAL);
		// With a null root the inflated root's layout_* attributes are dropped, and addView gives
		// it this layout's default params.
		addView(LayoutInflater.from(mContext).inflate(R.layout.layout_user_center_tiles, null));
		// Must follow addView, because findViewById searches only views already attached under
		// this layout.
		initView();
	}

	/**
	 * 后设的监听替换先设的，null 则不再转发
	 */
	public void initListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void initListener(View.OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	/**
	 * 找到方块与文字控件，方块的点击和焦点都报给本布局
	 */
	public void initView() {
		tiles[0] = findViewById(R.id.user_name_layout);
		tiles[1] = findViewById(R.id.user_money_layout);
		tiles[2] = findViewById(R.id.pay_history_layout);
		tiles[3] = findViewById(R.id.secury_layout);
		tiles[4] = findViewById(R.id.device_layout);
		// Each tile reports to this layout rather than to the outside listener, so a listener set
		// later still takes effect without rewiring the tiles. All five ids must exist in the
		// inflated layout, or this loop throws a NullPointerException.
		for (int i = 0; i < tiles.length; i++) {
			tiles[i].setOnClickListener(this);
			tiles[i].setOnFocusChangeListener(this);
		}
		mNickTv = (TextView) findViewById(R.id.center_nick_tv);
		mIdTv = (TextView) findViewById(R.id.center_id_tv);
		mMoneyTv = (TextView) findViewById(R.id.center_money_tv);
		mDeviceTipsTv = (TextView) findViewById(R.id.center_device_tips_tv);
	}

	public void setUserName(String name) {
		mNickTv.setText(name);
	}

	public void setUserId(String id) {
		// user_id_lab is used as a format string with the id as its argument.
		mIdTv.setText(String.format(mContext.getString(R.string.user_id_lab), id));
	}

	public void setMoney(String money) {
		mMoneyTv.setText(money);
	}

	/**
	 * 设备管理方块上的提示：在那里可以解除其他设备的绑定
	 */
	public void setUnbindTips() {
		mDeviceTipsTv.setText(mContext.getString(R.string.user_unbind_tips));
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click is dropped.
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(v, hasFocus);
		}
	}
}
