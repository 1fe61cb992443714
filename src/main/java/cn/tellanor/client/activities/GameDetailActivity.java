/*
 * Shows one game's details fetched from the server and drives the steps from that screen to a
 * running game session. onCreate reads the intent extras and builds the views, loadGameInfo
 * requests game_info, and once the static gameDetail is filled, bindGameData fills the views,
 * dialogs and button visibility. A start goes through onStartGameClick, or through the save
 * screen's result, into checkAndStart, which picks a payment_type. launchGame then copies the
 * game's settings into the static GameActivity.m_GameInfo and hands off to GsAllocator, whose
 * callbacks ConnectNewGs and StartGame lead on to GameActivity. Remote-key state is kept in
 * keyState, so holding two particular keys while starting forces launch mode 4.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.adapters.GameDetailImageAdapter;
import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.entity.GameDetailEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.GameLaunchListener;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.GsAllocator;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
		GameLaunchListener {

	private ImageView titlePic;
	private Gallery gameImageGallery;
	GameDetailImageAdapter imageAdapter;
	private TextView gameNameTv;
	private TextView catsTv;
	private TextView maxPlayerTv;
	private TextView saveEnableTv;
	private TextView detailText;
	private Button freeBtn;
	private Button buyBtn;
	private Button startGameBtn;
	private Button saveManagerBtn;
	private Button reselectServerBtn;
	private Button moreBtn;
	private TextView coinTv;
	private TextView buyCoinTv;
	private TextView deadTimeTv;
	private FinalBitmap bitmapLoader;
	private String gameId;
	/**
	 * Shared static detail; bindGameData, checkAndStart, launchGame and the click handlers all
	 * read it, so it must be filled before any of them runs.
	 */
	public static GameDetailEntity gameDetail;
	TellanorAlertDialog trialDialog;
	TellanorAlertDialog buyDialog;
	UserSession userSettings;
	private ScrollView scrollView;
	TellanorAlertDialog exitDialog;
	/**
	 * Bit set of the keys currently held, built from KeyMapper masks; onStartGameClick tests bits
	 * 0x100 and 0x200 together.
	 */
	private int keyState = 0;
	/**
	 * Set when both combo bits are held at start time, after which launchGame forces mode 4. It is
	 * cleared on pause, restart and resume, so it affects only one launch.
	 */
	private boolean keyComboActive = false;
	/**
	 * Comes from the is_host extra or is implied by launch mode 4. It makes checkAndStart always
	 * use mode 4, and the start button skips the level and save checks.
	 */
	private boolean isHost = false;
	/**
	 * Mode passed in the intent; -1 means none, and any other value replaces whatever mode
	 * checkAndStart is called with.
	 */
	private int launchMode = -1;

	/**
	 * Copies the game's id, price, video size, bitrates, player count, name and category, plus the
	 * login token, into GameActivity.m_GameInfo. It then loads the config and asks GsAllocator to
	 * prepare the game in the given mode.
	 */
	void launchGame(int mode) {
		if (keyComboActive) {
			mode = 4;
		}

		GameActivity.m_GameInfo.game_id = gameDetail.getGame_id();
		GameActivity.m_GameInfo.gamepack_id = gameDetail.getGamepack_id();
		GameActivity.m_GameInfo.price = gameDetail.getCoin();
		GameActivity.m_GameInfo.video_width = gameDetail.getDef_video_width();
		GameActivity.m_GameInfo.video_height = gameDetail.getDef_video_height();
		GameActivity.m_GameInfo.low_bitrate = gameDetail.getLow_bitrate();
		GameActivity.m_GameInfo.mid_bitrate = gameDetail.getMid_bitrate();
		GameActivity.m_GameInfo.high_bitrate = gameDetail.getHigh_bitrate();
		GameActivity.m_GameInfo.max_player = gameDetail.getMax_player();

		GameActivity.m_GameInfo.gameName = gameDetail.getGame_name();
		GameActivity.m_GameInfo.gameType = gameDetail.getCategory();
		GameActivity.m_GameInfo.login_token = userSettings.getLoginToken();

		// In 480p mode a taller stream is capped: a 720-high game becomes 854x480 and each bitrate
		// is scaled by 0.44, so 4000 becomes 1760.
		if (userSettings.is480pMode()
				&& GameActivity.m_GameInfo.video_height > 480) {
			GameActivity.m_GameInfo.video_width = 854;
			GameActivity.m_GameInfo.video_height = 480;
			GameActivity.m_GameInfo.low_bitrate *= 0.44f;
			GameActivity.m_GameInfo.mid_bitrate *= 0.44f;
			GameActivity.m_GameInfo.high_bitrate *= 0.44f;
		}
		// m_GameInfo must be complete before prepareGame, which starts the work that ends in
		// ConnectNewGs or StartGame.
		GameActivity.loadConfig(this);
		gameLauncher.prepareGame(mode);
	}

	/**
	 * Returns true only for a Back key release, which it consumes; every other event falls through
	 * to the base class.
	 */
	private boolean handleKeyEvent(int keyCode, KeyEvent event) {
		int translatedKeyCode = KeyMapper.getKeyCode(event);
		// keyMask is the KeyMapper bit for this key; key-down events add it to keyState.
		int keyMask = KeyMapper.keyMap.get(translatedKeyCode);

		if (event.getAction() == KeyEvent.ACTION_UP) {
			// A released key's bit is cleared only while bit 0x100 or 0x200 is still held.
			if ((keyState & 0x100) != 0
					|| (keyState & 0x200) != 0) {
				keyState &= ~keyMask;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// From the welcome flow the app asks before exiting, and it won't show the dialog
				// twice or while finishing; otherwise Back just closes this screen.
				if (WelcomeActivity.started) {
					if (!exitDialog.isShowing() && !isFinishing()) {
						exitDialog.show();
					}
				} else {
					finish();
				}

				return true;
			} else if (keyMask == 32768) {
				sendBroadcast(new Intent("cn.tellanor.to_conversion"));
				finish();
			}

		} else {
			keyState |= keyMask;
		}
		return false;
	}

	/**
	 * Builds the trial dialog that the free button shows. The hours text is the trial time divided
	 * by 60 with truncation, so 150 gives "2".
	 */
	private void showFreeTrialDialog() {
		String trialHour = "" + this.gameDetail.getLeft_trial_time() / 60;
		trialDialog = new TellanorAlertDialog(this);
		trialDialog.showTwoButtonsWithTitle(
				getString(R.string.free_play),
				String.format(getString(R.string.free_dialog_msg), trialHour),
				new SaveConfirmClickListener(this), getString(R.string.dialog_ok),
				new CloseXClickListener(this),
				getString(R.string.dialog_cancel));
	}

	/**
	 * Binds every view and listener, prepares the exit dialog, then starts loading game info, so
	 * userSettings must already be set.
	 */
	private void initViews() {
		saveManagerBtn = (Button) findViewById(R.id.save_manager_btn);
		saveManagerBtn.setOnClickListener(this);
		saveManagerBtn.setOnFocusChangeListener(this);
		reselectServerBtn = (Button) findViewById(R.id.reselect_server_btn);
		reselectServerBtn.setOnFocusChangeListener(this);
		reselectServerBtn.setOnClickListener(this);

		moreBtn = (Button) findViewById(R.id.more_btn);
		moreBtn.setOnClickListener(this);
		moreBtn.setOnFocusChangeListener(this);
		if (WelcomeBaseActivity.started) {
			reselectServerBtn.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.content_provide_tv).setVisibility(View.VISIBLE);
			if (ClientHelper.isSpecialChannel(this)) {
				moreBtn.setText(R.string.about);
			}
		}

		bitmapLoader = FinalBitmap.create(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.setOnFocusChangeListener(this);
		scrollView.clearFocus();
		gameImageGallery = (Gallery) findViewById(R.id.game_image_list_gallery);
		imageAdapter = new GameDetailImageAdapter(this);

		gameImageGallery.setFadingEdgeLength(0);
		buyCoinTv = (TextView) findViewById(R.id.buy_tv);

		gameImageGallery.setAdapter(imageAdapter);
		gameImageGallery
				.setOnItemSelectedListener(new GalleryItemSelectedListener(this));

		gameImageGallery.setOnItemClickListener(new PicItemClickListener(this));
		coinTv = (TextView) findViewById(R.id.coin_tv);
		deadTimeTv = (TextView) findViewById(R.id.dead_time_tv);
		startGameBtn = (Button) findViewById(R.id.start_game_btn);
		if (isHost) {
			startGameBtn.setText(R.string.start_game_with_host);
		}
		startGameBtn.setOnClickListener(this);
		// The start button stays hidden until bindGameData shows it once game info has arrived.
		startGameBtn.setVisibility(View.GONE);
		startGameBtn.setOnFocusChangeListener(this);
		startGameBtn.requestFocus();
		buyBtn = (Button) findViewById(R.id.buy_btn);
		buyBtn.setOnFocusChangeListener(this);
		buyBtn.setOnClickListener(this);
		titlePic = (ImageView) findViewById(R.id.title_pic);
		catsTv = (TextView) findViewById(R.id.game_cats_tv);
		saveEnableTv = (TextView) findViewById(R.id.save_enable_tv);
		maxPlayerTv = (TextView) findViewById(R.id.max_player_tv);
		gameNameTv = (TextView) findViewById(R.id.game_name);
		detailText = (TextView) findViewById(R.id.game_detail);
		freeBtn = (Button) findViewById(R.id.free_btn);
		freeBtn.setOnFocusChangeListener(this);
		freeBtn.setOnClickListener(this);
		gameImageGallery.requestFocus();
		
		// The exit dialog is built once here and shown from handleKeyEvent on Back.
		exitDialog = new TellanorAlertDialog(this);
		exitDialog.showTwoButtonsWithTitle(getString(R.string.quit),
				getString(R.string.exit_app), new DismissExitDialogListener(this),
				getString(R.string.no), new ExitDialogClickListener(this),
				getString(R.string.yes));
		loadGameInfo();
	}

	/**
	 * Without a game id no request is made, but the start button still gets focus. The response
	 * goes to GameDetailResponseCallback.
	 */
	final void loadGameInfo() {

		if (gameId == null) {

		} else {
			AjaxParams ap = new AjaxParams();
			ap.put("m", "Client");
			ap.put("a", "game_info");
			ap.put("deviceid", userSettings.getDeviceId());
			ap.put("logintoken", userSettings.getLoginToken());
			ap.put("gameid", gameId);
			new HttpRequestTask(this, ConStantUrl.getInstance(this)
					.getApiUrl(), ap, true, new GameDetailResponseCallback(
							this)).execute();
		}

		startGameBtn.setSelected(true);
		startGameBtn.requestFocus();
	}

	/**
	 * Fills buyDialog with the charge-point price and the user's bought plus gift coins, and does
	 * nothing if the game has no charge point. buyDialog must already exist, which bindGameData
	 * ensures.
	 */
	private void showBuyDialog() {
		if (gameDetail.getChargepoints() != null) {

			buyDialog.showTwoButtonsWithTitle(
					getString(R.string.buy_game_title),
					String.format(getString(R.string.buy_game_dialog_tips),
							gameDetail.getChargepoints().getCoin(), userSettings
									.getBoughtCoin() + userSettings.getGiftCoin()),

					new ConfirmClickListener(this), getString(R.string.ok),
					new CancelClickListener(this),
					getString(R.string.dialog_cancel));
		}
	}

	/**
	 * Sends a purchase request for the game's charge point when bought plus gift coins reach its
	 * price; for example, 20 + 10 against a price of 30 passes. Otherwise, or when there is no
	 * detail or charge point, it shows the sign dialog.
	 */
	final void purchase() {
		int coins = userSettings.getBoughtCoin() + userSettings.getGiftCoin();
		if (gameDetail != null && gameDetail.getChargepoints() != null
				&& coins >= gameDetail.getChargepoints().getCoin()) {
			AjaxParams ap = new AjaxParams();
			ap.put("a", "purchase");
			ap.put("m", "Client");
			ap.put("logintoken", userSettings.getLoginToken());
			ap.put("deviceid", userSettings.getDeviceId());
			ap.put("chargepointid", gameDetail.getChargepoints().getId() + "");
			new HttpRequestTask(this, ConStantUrl.getInstance(this)
					.getApiUrl(), ap, true, new BuyResponseCallback(this))
					.execute();
		} else {
			ClientHelper.showSignDialog(this);

		}

	}

	/**
	 * Checks the key combo and the user level, then starts through the save lookup when saves are
	 * enabled, or directly in mode 2.
	 */
	private void onStartGameClick() {
		// start game
		if ((keyState & 0x100) != 0
				&& (keyState & 0x200) != 0) {
			keyComboActive = true;
		}
		// The level gate applies only outside the welcome flow, and a toast at the bottom left
		// reports it.
		if (gameDetail.getLevel() > userSettings.getLevel()&&!WelcomeBaseActivity.started) {
			ToastHelper ac = ToastHelper.makeText(this,
					getString(R.string.level_short), Toast.LENGTH_LONG);
			ac.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			ac.show();

		} else {
			if (gameDetail != null) {

				if (gameDetail.getSave_enabled() == 1) {
					// The last_save reply continues the start through ArchiveResponseCallback.
					requestLastSave(false);
				}else{
					checkAndStart(2, false);
				}
			}

		}
	}

	private ActivityCallback gameStateHelper;
	GsAllocator gameLauncher;
	/**
	 * Receives message 1 from ConnectNewGs.
	 */
	Handler handler = new DetailHandler(this);
	private boolean pending = false;

	/**
	 * GsAllocator callback; it only posts message 1, so DetailHandler does the work.
	 */
	@Override
	public void ConnectNewGs() {

		handler.sendEmptyMessage(1);
	}

	/**
	 * GsAllocator callback that opens GameActivity, which reads the settings launchGame placed in
	 * m_GameInfo.
	 */
	@Override
	public void StartGame() {
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("game_detail", gameDetail.getGame_name());
		startActivity(intent);
	}

	/**
	 * Runs once gameDetail holds the server reply. It creates the buy and trial dialogs that the
	 * buy and free buttons later show, so those clicks depend on it having run.
	 */
	protected void bindGameData() {
		buyDialog = new TellanorAlertDialog(this);
		showBuyDialog();
		imageAdapter.setmPicArray(gameDetail.getPics());
		startGameBtn.setVisibility(View.VISIBLE);
		startGameBtn.setSelected(true);
		startGameBtn.requestFocus();
		gameNameTv.setText(gameDetail.getGame_name());
		String cats = "";
		// Each category name is prefixed with a space, so "RPG" and "Action" give " RPG Action".
		if (gameDetail.getCats() != null) {
			for (int i = 0; i < gameDetail.getCats().size(); i++) {
				CategoryEntity cat = gameDetail.getCats().get(
						i);
				cats += " " + cat.getCat_name();
			}

			catsTv.setText(String.format(
					getString(R.string.game_detail_game_type), cats));
		}
		bitmapLoader.display(findViewById(R.id.control_img), gameDetail.getControl_pic());
		maxPlayerTv.setText(String.format(
				getString(R.string.game_detail_max_player),
				gameDetail.getMax_player()));
		saveEnableTv.setText(String.format(
				getString(R.string.game_detail_save_enable),
				gameDetail.getSave_enabled() == 1 ? getString(R.string.save_enable)
						: getString(R.string.save_disenable)));

		bitmapLoader.display(titlePic, gameDetail.getTitle_pic());
		if (gameDetail.getDesc() != null) {

			detailText.setText(Html.fromHtml(gameDetail.getDesc()));
		}
		// Outside the welcome flow a non-zero price is shown, with a different label for category
		// 2; otherwise the price line is hidden.
		if (gameDetail.getCoin() != 0&&!WelcomeBaseActivity.started) {
			int format = gameDetail.getCategory() == 2 ? R.string.coin_in_lab
					: R.string.time_play;
			coinTv.setText(String.format(
					getString(format),
					gameDetail.getCoin()));
		} else {
			coinTv.setVisibility(View.GONE);
		}
		if (0 != gameDetail.getDeadline_time()&&!WelcomeBaseActivity.started) {
			deadTimeTv.setVisibility(View.VISIBLE);
			deadTimeTv.setText(String.format(getString(R.string.dead_time),
					AppUtils.formatTime(1000L * gameDetail.getDeadline_time())));
		} else {
			deadTimeTv.setVisibility(View.GONE);
		}
		if (!isHost) {
			saveManagerBtn.setVisibility(gameDetail.getSave_enabled() == 1 ? View.VISIBLE
					: View.GONE);
		}

		if (gameDetail.getChargepoints() != null
				&& gameDetail.getChargepoints().getCoin() != 0&&!WelcomeBaseActivity.started) {
			buyCoinTv.setText(String.format(getString(R.string.buy_game_coin),
					gameDetail.getChargepoints().getCoin()));

		} else {
			buyCoinTv.setVisibility(View.GONE);
		}

		showFreeTrialDialog();
		// expired holds getExpired() == 0, the state checkAndStart treats as already bought; in
		// that case both the buy and free buttons are hidden.
		boolean expired = gameDetail.getExpired() == 0;

		if (expired) {
			buyBtn.setVisibility(View.GONE);
			freeBtn.setVisibility(View.GONE);
		} else {
			if (userSettings.getLevel() >= gameDetail.getLevel()) {
				buyBtn.setVisibility(View.VISIBLE);
			}

			if (gameDetail.getLeft_trial_time() > 0) {
				// The free button appears only with more than 300 of trial time left and outside
				// the welcome flow, and only then is the trial time copied into
				// m_GameInfo.left_milliseconds.
				if (gameDetail.getLeft_trial_time() > 300&&!WelcomeBaseActivity.started) {
					GameActivity.m_GameInfo.left_milliseconds = gameDetail
							.getLeft_trial_time();
					freeBtn.setVisibility(View.VISIBLE);
					freeBtn.requestFocus();
				} else {
					freeBtn.setVisibility(View.GONE);
				}

			} else {
				freeBtn.setVisibility(View.GONE);

			}

		}

		// Category 2 games and the welcome flow never show the buy button, whatever the checks
		// above decided.
		if (gameDetail.getCategory() == 2||WelcomeBaseActivity.started) {// 实验室游戏
			buyBtn.setVisibility(View.GONE);

		}
	}
	/**
	 * Sets payment_type in m_GameInfo, then launches, asks for coin confirmation, or stops with a
	 * message. The values used are 4 owned, 2 paid by coins, 1 category 2 and 0 free trial.
	 */
	public void checkAndStart(int mode, boolean trial) {
		// The intent's mode wins over the argument, and host mode wins over both.
		if (launchMode != -1) {
			mode  = launchMode;
		}
		if (isHost) {
			mode =  4;
		}
		if (WelcomeBaseActivity.started) {// 直接进入游戏
			GameActivity.m_GameInfo.payment_type = 2;
			launchGame(mode);
		} else {
			if (gameDetail.getExpired() != 0
					&& gameDetail.getLeft_trial_time() <= 0
					&& gameDetail.getCategory() != 2
					&& gameDetail.getCoin() == 0) {// 没试玩时间，也不能收费启动，就提示先购买
				ToastHelper.makeText(this,(R.string.not_buy_game), Toast.LENGTH_LONG).show();
				sendBroadcast(new Intent("cn.tellanor.to_conversion"));
				if (PackageActivity.instance != null) {
					PackageActivity.instance.finish();
				}
				finish();
			} else {
				if (gameDetail.getExpired() == 0) {// 已经购买
					GameActivity.m_GameInfo.payment_type = 4;
				} else {
					// Coins must strictly exceed the price. With a price of 30 and 20 + 10 coins
					// the check fails, and unless this is a trial the sign dialog opens.
					if ((gameDetail.getCoin() != 0 && userSettings.getBoughtCoin()
							+ userSettings.getGiftCoin() > gameDetail.getCoin())
							|| gameDetail.getCategory() == 2) {// 币数足够
						GameActivity.m_GameInfo.payment_type = 2;
					} else {// 已经没有足够的币
						if (!trial) {
							// 弹出充值视图
							ClientHelper.showSignDialog(this);
							return;
						}
					}
				}
				// A trial start switches payment_type to 0, or stops if no trial time is left.
				if (trial) {
					if (gameDetail.getLeft_trial_time() <= 0) {
						ToastHelper.makeText(this,
								(R.string.un_start_game), Toast.LENGTH_LONG).show();
						return;
					} else {
						GameActivity.m_GameInfo.payment_type = 0;
					}
				}

				// Category 2 overrides any earlier choice with payment_type 1.
				if (gameDetail.getCategory() == 2) {
					GameActivity.m_GameInfo.payment_type = 1;

				} else {
					if (GameActivity.m_GameInfo.payment_type == 0
							&& gameDetail.getLeft_trial_time() == 0) {
						// 没有免费试玩了
						ToastHelper.makeText(this,
								(R.string.not_free_lab), Toast.LENGTH_LONG)
								.show();
						return;
					}
				}
				// Coin-paid starts wait for the user to confirm; DialogActionClickListener carries
				// the mode on to continue the launch.
				if (GameActivity.m_GameInfo.payment_type == 2) {// 收费启动的时候需要提示
					final TellanorAlertDialog coinDialog = new TellanorAlertDialog(this);
					coinDialog.showTwoButtonsWithTitle(
							getString(R.string.coin_dialog_title),
							String.format(
									getString(R.string.coin_tips),
									gameDetail.getCoin(),
									  userSettings.getBoughtCoin()+userSettings.getGiftCoin()),
							 new DialogActionClickListener(
									this, coinDialog,mode), getString(R.string.ok),
									new CloseDialogClickListener(this,coinDialog),
							getString(R.string.dialog_cancel));
					coinDialog.show();
				} else {
					launchGame(mode);
				}
			}
		}
	}

	/**
	 * Asks the server for the game's last save and passes locate on to ArchiveResponseCallback,
	 * which handles the reply.
	 */
	protected void requestLastSave(boolean locate) {
		AjaxParams ap = new AjaxParams();
		ap.put("m", "Client");
		ap.put("a", "last_save");
		ap.put("deviceid", userSettings.getDeviceId());
		ap.put("logintoken", userSettings.getLoginToken());
		ap.put("gameid", gameDetail.getGame_id() + "");
		new HttpRequestTask(this,ConStantUrl.getInstance(this).getApiUrl(), ap, true, new ArchiveResponseCallback(
				this,locate)).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9527 is the request code used when the save manager opens. The result's save_data bundle
		// supplies the serial id, save id and mode before the normal start checks run.
		if (requestCode == 9527 && resultCode == RESULT_OK) {
			Bundle bundle = data.getBundleExtra("save_data");
			GameActivity.m_GameInfo.serial_id = bundle.getInt("serials_id");
			GameActivity.m_GameInfo.login_token = userSettings.getLoginToken();
			GameActivity.m_GameInfo.save_id=bundle.getInt("saveid");
			Logger.log("GameActivity.m_GameInfo.save_id==>"+GameActivity.m_GameInfo.save_id);

			int mode = bundle.getInt("mode");
			Logger.log("GameActivity.m_GameInfo.serial_id" + "   "
					+ GameActivity.m_GameInfo.serial_id);
			Logger.log("GameActivity.m_GameInfo.save_id" + "   "
					+ GameActivity.m_GameInfo.save_id);
			checkAndStart(mode, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_game_btn:
			// A host start skips the level and save checks and goes straight to mode 4.
			if (isHost) {
				checkAndStart(4,false);
			}else
			{
				
			onStartGameClick();
			}
			break;
		case R.id.free_btn:
			trialDialog.show();
			break;
		case R.id.buy_btn:
			showBuyDialog();
			buyDialog.show();
			break;
		case R.id.more_btn:
			startActivity(new Intent(this, MoreGameActivity.class));
			break;
		case R.id.save_manager_btn:
			if (gameDetail.getSave_enabled() == 1) {
				Intent intent = new Intent(GameDetailActivity.this,
						SaveActivity.class);
				intent.putExtra("game_info", gameDetail.getGame_name());
				intent.putExtra("gameid", "" + gameDetail.getGame_id());
				// The chosen save comes back through onActivityResult with code 9527.
				startActivityForResult(intent, 9527);
			}
			break;
		case R.id.reselect_server_btn:
			Intent intent = new Intent(this, SelectServerActivity.class);
			intent.putExtra("select_server_after_back", true);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the matching call in onDestroy, using the same page tag.
		com.umeng.a.a.a_2.a("6-GameDetail");
		setContentView(R.layout.activity_game_detail);
		userSettings = UserSession.getInstance(this);
		gameId = getIntent().getStringExtra("gameid");
		// Mode 4 from the intent also makes this a host session.
		launchMode = getIntent().getIntExtra("mode", -1);
		isHost = getIntent().getBooleanExtra("is_host", false);
		if(launchMode==4){
			isHost = true;
		}
		// GsAllocator needs the callback helper and this activity as its GameLaunchListener. Both,
		// and userSettings, must exist before initViews triggers loadGameInfo.
		gameStateHelper = new ActivityCallback(this);
		gameLauncher = new GsAllocator(this, gameStateHelper, this);
		initViews();

	}

	@Override
	protected void onDestroy() {
		com.umeng.a.a.a_2.b("6-GameDetail");
		super.onDestroy();
	}

	/**
	 * Any listened view gaining focus turns off the gallery's focus look. The look comes back only
	 * when focus leaves and none of the six buttons or the scroll view holds it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			imageAdapter.setFoucse(false);
		} else {
			if (!(scrollView.isFocused() || startGameBtn.isFocused()
					|| freeBtn.isFocused() || buyBtn.isFocused()
					|| saveManagerBtn.isFocused()||moreBtn.isFocused()||reselectServerBtn.isFocused())) {
				imageAdapter.setFoucse(true);
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-down and key-up both go through handleKeyEvent, so keyState sees presses as well as
		// releases.
		if (handleKeyEvent(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (handleKeyEvent(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Clearing here means a combo detected before leaving the screen can't carry into a later
		// start.
		keyComboActive = false;
		super.onPause();
	}

	@Override
	protected void onRestart() {
		keyComboActive = false;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		keyComboActive = false;
		super.onResume();
	}
}
