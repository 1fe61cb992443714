/*
 * Game-pack detail screen. onCreate reads the pack id from the intent, measures the display and
 * calls initViews, which sizes the header and requests the pack through loadPackage, with
 * PackageInfoCallback handling the reply. updateView fills the header, the game Gallery and the
 * buy button from packageItem and prebuilds the purchase dialog. The buy button opens that dialog
 * when the user's coins cover the price. Picking a game either opens GameDetailActivity or asks
 * GsAllocator for a session, whose ConnectNewGs and StartGame callbacks come back here.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.adapters.GameListAdapter;
import cn.tellanor.client.entity.GameEntity;
import cn.tellanor.client.entity.PackageItemEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.GameLaunchListener;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.GsAllocator;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class PackageActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, GameLaunchListener {

	/** 当前实例 **/
	public static PackageActivity instance = null;
	/** 用户对象 **/
	UserSession userInfo;
	/** 图片缓存对象 **/
	private FinalBitmap bitmap;
	/** 顶部布局控件 **/
	private RelativeLayout topLayout;
	/** 顶部布局中游戏包名称 **/
	private TextView packageNameTv;
	/** 简介 **/
	private TextView summaryTv;
	/** 截至时间. **/
	private TextView deadlineTv;
	/** 游戏包详情 **/
	PackageItemEntity packageItem;
	/** 底部列表进行展示 **/
	private Gallery gallery;
	/** Adapter **/
	private GameListAdapter adapter;
	/** 购买游戏包的dialog **/
	TellanorAlertDialog buyDialog;

	/** 附赠金币 ***/
	private TextView coinTv;
	/** 游戏包ID **/
	private String packId;
	/** 购买按钮 **/
	private Button buyButton;
	/** 当前游戏 **/
	private String gameName;
	/**
	 * Filled from the default display in onCreate before initViews reads it to scale the header.
	 */
	private DisplayMetrics displayMetrics;
	GsAllocator gameLauncher;
	/** 消息回调 **/
	private ActivityCallback handler;

	private void initViews() {
		adapter = new GameListAdapter(this);
		packageNameTv = (TextView) findViewById(R.id.package_name_tv);
		summaryTv = (TextView) findViewById(R.id.summary_tv);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		coinTv = (TextView) findViewById(R.id.package_coin_tv);

		// A 1920 width or 1080 height scales the header's layout size by 1.5, so 400x200 becomes
		// 600x300. A 1280 width or 720 height keeps it. Any other screen scales by the display
		// density, so 2.0 turns 400x200 into 800x400.
		if (1920 == displayMetrics.widthPixels
				|| 1080 == displayMetrics.heightPixels) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout
					.getLayoutParams();
			params.width = (int) (params.width * 1.5);
			params.height = (int) (params.height * 1.5);
			topLayout.setLayoutParams(params);
		} else if (1280 == displayMetrics.widthPixels
				|| 720 == displayMetrics.heightPixels) {
			// 720p 保持原尺寸
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout
					.getLayoutParams();
			params.width = (int) (params.width * displayMetrics.density);
			params.height = (int) (params.height * displayMetrics.density);
			topLayout.setLayoutParams(params);
		}
		deadlineTv = (TextView) findViewById(R.id.deline_time_tv);
		gallery = (Gallery) findViewById(R.id.package_gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);
		buyButton = (Button) findViewById(R.id.buy_package_btn);
		buyButton.setOnClickListener(this);
		loadPackage();
	}

	/**
	 * Sends m=Client and a=game_pack with the device id, login token and packId;
	 * PackageInfoCallback handles the reply.
	 */
	final void loadPackage() {
		AjaxParams params = new AjaxParams();
		params.put("m", "Client");
		params.put("a", "game_pack");
		params.put("deviceid", UserSession.getInstance(this).getDeviceId());
		params.put("logintoken", UserSession.getInstance(this).getLoginToken());
		params.put("packid", packId);
		new HttpRequestTask(this, ConStantUrl.getInstance(this).getApiUrl(), params, true,
				new PackageInfoCallback(this)).execute();
	}

	/**
	 * 购买游戏包对话框
	 */
	private void showBuyDialog() {
		// Only builds the dialog and does not show it; the prompt shows the pack price and the
		// user's bought plus gift coins. Because updateView calls this first, buyDialog exists
		// before onClick checks buyDialog.isShowing(), as long as the pack has charge points.
		if (packageItem.getChargepoints() != null) {
			buyDialog = new TellanorAlertDialog(this);
			buyDialog.showTwoButtonsWithTitle(
					this.getString(R.string.buy_pack_dialog_title),
					String.format(
							this.getString(R.string.buy_pack_dialog_tips),
							packageItem.getChargepoints().getCoin(),
							userInfo.getBoughtCoin() + userInfo.getGiftCoin()),
					new BuyConfirmListener(this),
					this.getString(R.string.ok),
					new BuyCancelListener(this),
					this.getString(R.string.dialog_cancel));

		}
	}

	/**
	 * 购买
	 */
	final void purchase() {
		int coin = userInfo.getBoughtCoin() + userInfo.getGiftCoin();
		// Without a pack or a charge point, a toast is shown and nothing is sent. Otherwise the
		// charge point id goes out as a string in an a=purchase request answered by
		// PurchaseResultCallback.
		if (packageItem != null && packageItem.getChargepoints() != null) {
			AjaxParams params = new AjaxParams();
			params.put("a", "purchase");
			params.put("m", "Client");
			params.put("logintoken", userInfo.getLoginToken());
			params.put("deviceid", userInfo.getDeviceId());
			params.put("chargepointid", packageItem.getChargepoints().getId()
					+ "");
			new HttpRequestTask(this, ConStantUrl.getInstance(this).getApiUrl(), params, true,
					new PurchaseResultCallback(this)).execute();
		} else {
			ToastHelper.makeText(this, R.string.un_buy_game,
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package);
		com.umeng.a.a.a_2.a("8-GamePackage");
		instance = this;
		userInfo = UserSession.getInstance(this);
		handler = new ActivityCallback(this);
		gameLauncher = new GsAllocator(this, handler, this);
		// packId must be set before initViews, because initViews ends by calling loadPackage,
		// which sends it.
		packId = this.getIntent().getStringExtra("packid");
		bitmap = FinalBitmap.create(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		initViews();
	}

	@Override
	protected void onDestroy() {
		com.umeng.a.a.a_2.b("8-GamePackage");
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean intercept = true;
		int key_code = KeyMapper.getKeyCode(event);
		int keyMask = KeyMapper.keyMap.get(key_code);
		// The KeyMapper lookup runs before the back check. Back finishes the screen; mask 32768
		// broadcasts cn.tellanor.to_conversion and finishes. Both return true, and other keys take
		// super.onKeyUp's result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyMask == 32768) {
			this.sendBroadcast(new Intent("cn.tellanor.to_conversion"));
			finish();
		} else {
			intercept = super.onKeyUp(keyCode, event);
		}
		return intercept;
	}

	protected void updateView() {
		showBuyDialog();
		// packageItem is dereferenced here before the null check below, so this must run only
		// after the pack has loaded.
		packageNameTv.setText(packageItem.getPack_name());
		summaryTv.setText(packageItem.getSummary());
		adapter.setmData(packageItem.getGames());
		bitmap.display(topLayout, packageItem.getHead_pic());
		// The deadline is in seconds. Multiplying by 1000L keeps the millisecond value a long:
		// 3,000,000 s would be 3,000,000,000 ms, past the int limit of 2,147,483,647.
		deadlineTv.setText(String.format(this.getString(R.string.dead_time),
				AppUtils.formatTime(packageItem.getDeadline_time() * 1000L)));
		if (packageItem != null && packageItem.getChargepoints() != null) {
			coinTv.setText(String.format(this.getString(R.string.package_coin),
					packageItem.getChargepoints().getCoin()));
		}
		// expired 0 hides the buy button. Any other value shows it, links its focus with the
		// gallery and hides the deadline.
		if (packageItem.getExpired() == 0) {
			buyButton.setVisibility(View.GONE);
		} else {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setNextFocusDownId(R.id.package_gallery);
			buyButton.setNextFocusLeftId(R.id.package_gallery);
			gallery.setNextFocusUpId(R.id.buy_package_btn);
			deadlineTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Coins are bought plus gift coins. For example, 30 + 20 = 50 opens the buy dialog for a
		// 50-coin pack, rebuilt to show the current total, while a 60-coin pack shows a toast and
		// the sign dialog. A pack without charge points but with expired 1 opens the top-up
		// dialog.
		if (packageItem != null && packageItem.getChargepoints() != null) {
			int coin = userInfo.getBoughtCoin() + userInfo.getGiftCoin();
			if (coin >= packageItem.getChargepoints().getCoin()) {
				if (!buyDialog.isShowing()) {
					showBuyDialog();
					buyDialog.show();
				}
			} else {
				ToastHelper.makeText(this, R.string.un_buy_package,
						Toast.LENGTH_LONG).show();
				ClientHelper.showSignDialog(this);
			}
		} else if (packageItem != null) {
			if (1 == packageItem.getExpired()) {
				ClientHelper.showTopUpDialog(this);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<GameEntity> datas = adapter.getmData();
		if (datas != null) {
			final GameEntity game = datas.get(position);
			// A game opens when its level is at most the user's level, or is exactly 99. Category
			// 2 keeps the name for StartGame and fetches game info through gameLauncher; other
			// categories open GameDetailActivity with the id as a string.
			if (game.getLevel() <= UserSession.getInstance(this).getLevel()
					|| game.getLevel() == 99) {
				if (2 != game.getCategory()) {
					Intent intent = new Intent(this, GameDetailActivity.class);
					intent.putExtra("gameid", game.getGame_id() + "");
					startActivity(intent);
				} else {
					gameName = game.getGame_name();
					ClientHelper.fetchGameInfo(this, game.getGame_id() + "",
							gameLauncher);
				}
			} else {
				ToastHelper.makeText(this, R.string.decline_to_game_detail,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void ConnectNewGs() {
		// runOnUiThread runs ConnectGsRunnable on the UI thread whichever thread invokes this
		// callback.
		this.runOnUiThread(new ConnectGsRunnable(this));
	}

	@Override
	public void StartGame() {
		Intent intent = new Intent(this, GameActivity.class);
		// gameName is the one stored by the last category-2 pick in onItemClick.
		intent.putExtra("game_detail", gameName);
		this.startActivity(intent);
	}

}
