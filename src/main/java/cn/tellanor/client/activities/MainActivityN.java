/*
 * Runs the launcher's main screen, which holds four areas: a category grid, a recommended-games
 * gallery, a played-history gallery and a swipeable user panel. The static focusArea holds the
 * active area: -1 is the user panel, 0 the grid, 1 the recommended gallery and 2 the history
 * gallery. Key downs and ups both go through handleKeyEvent, which keeps a bitmask of held buttons
 * and sends D-pad and Enter keys to the active area through dispatchToFocused and
 * dispatchCenterKey, then calls updateFocusLayout to resize spacers and galleries. Gamepad
 * callbacks log presses in a bounded history, and repeated switch events open a dialog about the
 * on-screen gamepad. Touches go to a gesture detector, the on-screen gamepad or normal dispatch,
 * depending on the session's gamepad mode.
 */
package cn.tellanor.client.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.adapters.GameTypeAdapter;
import cn.tellanor.client.adapters.HotGameAdapter;
import cn.tellanor.client.adapters.PlayedAdapter;
import cn.tellanor.client.adapters.UserFragmentAdapter;
import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.fragments.ConversionFragment;
import cn.tellanor.client.fragments.UserCenterFragment;
import cn.tellanor.client.fragments.UserSetFragment;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.GameLaunchListener;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.GsAllocator;
import cn.tellanor.client.utils.RequestCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UsbInputMonitor;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.utils.ZeroConfHost;
import cn.tellanor.client.view.GameListView;
import cn.tellanor.client.view.GamePadView;
import cn.tellanor.client.view.GhostScrollView;
import cn.tellanor.client.view.TellanorGallery1;
import cn.tellanor.client.view.JoystickView;
import cn.tellanor.client.widgets.UserTitleIndicator;
import cn.tellanor.qipo10.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Lint targets JELLY_BEAN, but onCreate still runs on older SDKs and only shows a toast there.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivityN extends BaseFragmentActivity implements View.OnTouchListener, GameLaunchListener, RequestCallback {

	GridView gameTypeGridView;
	TellanorGallery1 recommendGallery;
	TellanorGallery1 historyGallery;
	/**
	 * Public static, so these mask views can be reached without an instance; each initViews call
	 * reassigns them.
	 */
	public static FrameLayout recommendMask;
	public static FrameLayout historyMask;
	ViewPager viewPager;
	private UserTitleIndicator titleIndicator;
	RelativeLayout contentLayout;
	RelativeLayout userInfoLayout;
	LinearLayout userLayout;
	private ProgressBar levelProgressBar;
	private TextView expText,coinText;
	TextView userNameText;
	int lastPosition=0;
	int minPosition=0x3FFFFFFF;
	int maxPosition=0x3FFFFFFF;
	/**
	 * Bitmask of buttons held right now: the KeyMapper mask is ORed in on each down and cleared on
	 * each up, so button combinations can be checked.
	 */
	private int keyState = 0;
	/**
	 * While true, each onResume reloads the played list.
	 */
	public static boolean needsReload=false;
	private ActivityCallback connectionHandler;
	/**
	 * -1 user panel, 0 category grid, 1 recommended gallery, 2 history gallery; every focus move
	 * both reads and writes this.
	 */
	public static int focusArea = 1;
	String gameName;
	/**
	 * Captured from the views on the first updateFocusLayout call and kept as the full-size sizes
	 * from which the halved gallery heights are derived.
	 */
	private LinearLayout.LayoutParams gameTypeParams;
	RelativeLayout.LayoutParams recommendParams;
	private RelativeLayout.LayoutParams historyParams;
	GameTypeAdapter gameTypeAdapter;
	HotGameAdapter hotGameAdapter;
	PlayedAdapter playedAdapter;
	GsAllocator gameConnector;
	private KeyEventBroadcastReceiver centerReceiver;
	private FrameLayout gamePadLayout;
	private GamePadView gamePadView;
	private ImageView levelImage;
	private View space1;
	View space2;
	private View space3;
	private View space4;
	/**
	 * The spacers' layout params from the layout file, kept so resized spacers can be put back
	 * (space2 through resetSpace2, space3 on areas 0 and 1).
	 */
	private LinearLayout.LayoutParams space1Params;
	private LinearLayout.LayoutParams space2Params;
	private LinearLayout.LayoutParams space3Params;
	private Animation downAnim;
	private Animation upAnim;
	private UserFragmentAdapter fragmentAdapter;
	private PageChangeReceiver changeTypeReceiver;
	private ResetViewReceiver conversionReceiver;
	GhostScrollView ghostScrollView;
	/**
	 * Gates the B-button and mask-8192 path back to the grid, and stops Y or mask 32768 from
	 * sending the conversion broadcast again.
	 */
	boolean conversionEnabled=false;
	private GestureDetector gestureDetector;
	/**
	 * Up to 20 recent button ids, oldest first; recordClick drops the head once full.
	 */
	private LinkedList<Integer> clickHistory=new LinkedList<Integer>();
	/**
	 * Serves two checks: the minimum switchCount, and the minimum count of switch markers in
	 * clickHistory.
	 */
	private final int clickThreshold=3;
	private int switchCount=0;
	/**
	 * Set true on a touch ACTION_UP and false on ACTION_DOWN. Once a touch has ended,
	 * dispatchToFocused moves the grid selection by hand.
	 */
	private boolean touchIsClick=false;
	TellanorAlertDialog exitDialog;
	TellanorAlertDialog closeGameDialog;
	/**
	 * Negated to give the scroll target when DPAD_UP moves from the grid to the user panel.
	 */
	int scrollOffset=0;
	UserSession userSession;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		com.umeng.a.a.a_2.a("5-Main");

		// Made before the GsAllocator, which receives it as its handler.
		connectionHandler = new ActivityCallback(this);

		userSession=UserSession.getInstance(this);
		gameConnector = new GsAllocator(this, connectionHandler, this);

		// Used only in dispatchTouchEvent, when the gamepad mode is 2.
		gestureDetector = new GestureDetector(this, gestureListener);
		ghostScrollView=(GhostScrollView) findViewById(R.id.ghostscrollview);
		// Initialised before initViews, because later focus changes scroll this view.
		ghostScrollView.init();
		initViews();
		loadData();

		//Android低版本提示
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			ToastHelper toast = ToastHelper.makeText(this,
					R.string.dialog_android_update_prompt, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Builds the two-button exit dialog, with OK text on the first listener and Cancel text on the
	 * second. handleKeyEvent rebuilds it if it is null.
	 */
	private void initExitDialog() {
		exitDialog = new TellanorAlertDialog(this);
		exitDialog.showTwoButtons(getString(R.string.exit_app),
				new DismissAndFinishClickListener(this), getString(R.string.dialog_ok),
				new DismissClickListener(this), getString(R.string.dialog_cancel));
	}

	/**
	 * The two broadcast receivers registered here are unregistered in onDestroy. This activity
	 * sends the to_conversion action itself from onYUp and from the mask-32768 key.
	 */
	private void registerReceivers() {
		changeTypeReceiver = new PageChangeReceiver(this);
		IntentFilter changeTypeFilter = new IntentFilter();
		changeTypeFilter.addAction("cn.tellanor.change_game_type");
		registerReceiver(changeTypeReceiver,changeTypeFilter);
		
		conversionReceiver = new ResetViewReceiver(this);
		IntentFilter conversionFilter = new IntentFilter();
		conversionFilter.addAction("cn.tellanor.to_conversion");
		registerReceiver(conversionReceiver, conversionFilter);
		
		// Both errors and exceptions are printed and ignored, so a failing USB monitor does not
		// abort onCreate. The unregister in onDestroy has no such guard.
		try {
			UsbInputMonitor.getInstance().register(this);			
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}

	}

	private void initViews() {
		// Dialogs and receivers come first. The view lookups follow, because initUserPager reads
		// userInfoLayout and userNameText.
		initExitDialog();
		registerReceivers();

		gamePadLayout = (FrameLayout) findViewById(R.id.game_pad_layout);
		userInfoLayout=(RelativeLayout) findViewById(R.id.user_info_layout);
		contentLayout=(RelativeLayout) findViewById(R.id.content_layout);
		recommendMask = (FrameLayout) findViewById(R.id.recommand_mask);
		historyMask = (FrameLayout) findViewById(R.id.history_mask);

		space1=findViewById(R.id.space1);
		space2=findViewById(R.id.space2);
		space3=findViewById(R.id.space3);
		space4=findViewById(R.id.space4);
		space1Params=(LinearLayout.LayoutParams) space1.getLayoutParams();
		space2Params=(LinearLayout.LayoutParams) space2.getLayoutParams();
		space3Params=(LinearLayout.LayoutParams) space3.getLayoutParams();

		gameTypeAdapter = new GameTypeAdapter(this);
		
		userLayout=(LinearLayout) findViewById(R.id.user_layout);
		userInfoLayout=(RelativeLayout) findViewById(R.id.user_info_layout);
		levelProgressBar=(ProgressBar) findViewById(R.id.level_progressBar1);
		coinText=(TextView) findViewById(R.id.user_coin_tv);
		levelImage=(ImageView) findViewById(R.id.level_image);
		expText=(TextView) findViewById(R.id.exp_tv);
		userNameText=(TextView) findViewById(R.id.user_name_tv);
		loadAnimations();
		// Must come after the lookups above: it sets userNameText and fills the level, exp and
		// coin views.
		initUserPager();

		// Initialize GameType grid 
		gameTypeGridView = (GridView) findViewById(R.id.game_type_gridview);
		gameTypeGridView.setOnTouchListener(this);
		gameTypeGridView.setOnItemClickListener(gameTypeListener);
		gameTypeGridView.setAdapter(gameTypeAdapter);
		gameTypeGridView.setOnItemSelectedListener(new CategorySelectListener(this));

		recommendGallery = (TellanorGallery1) findViewById(R.id.recommandgallery);
		recommendGallery.setOnTouchListener(this);
		hotGameAdapter = new HotGameAdapter(this, recommendGallery);
		recommendGallery.setOnItemClickListener(recommendListener);

		try{
			// The listener is added in a try block; a NoSuchMethodError or any exception is
			// caught, so setup goes on without it.
			gameTypeGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToViewTopListener(this));
		}catch(NoSuchMethodError n){
			n.printStackTrace();
		}catch(Exception e){}

		recommendGallery.setAdapter(hotGameAdapter);
		recommendGallery.setOnItemSelectedListener(new RecommendSelectListener(this));

		historyGallery = (TellanorGallery1) findViewById(R.id.historygallery);
		historyGallery.setOnTouchListener(this);
		playedAdapter = new PlayedAdapter(this, historyGallery);
		// Starts unfocused, because focusArea starts at 1 (the recommended gallery).
		playedAdapter.setFoucse(false);
		historyGallery.setAdapter(playedAdapter);
		historyGallery.setOnItemClickListener(historyListener);
		
		// Besides fixing sizes for the start area, this caches historyParams, which the next
		// statement reads; moving it lower would hit a null.
		updateFocusLayout();

		// Shrinks history to half its layout height plus the resource value: a height of 400 with
		// the value 20 gives 220.
		RelativeLayout.LayoutParams hParams=new RelativeLayout.LayoutParams(historyParams.width,
				historyParams.height/2+getResources().getInteger(R.integer.recommend_height_flag));
		historyGallery.setLayoutParams(hParams);

		historyGallery.setOnItemSelectedListener(new GameSelectListener(this));

		centerReceiver=new KeyEventBroadcastReceiver(this);
		IntentFilter centerFilter = new IntentFilter();
		centerFilter.addAction("cn.tellanor.centerenter.receiver");
		registerReceiver(centerReceiver, centerFilter);

		// Always created, but added to the layout only in mode 1 when the pad is marked shown or a
		// touch has been seen. showGamePadIfNeeded can add it later.
		gamePadView = new GamePadView(this,this);
		if(userSession.getGamePadMode()==1 && (userSession.isGamePadShown()||userSession.hasGamePad())){
			gamePadLayout.setVisibility(View.VISIBLE);
			addGamePad();
		}

		// Built once here; recordClick shows it after repeated gamepad switches.
		closeGameDialog=new TellanorAlertDialog(this);
		closeGameDialog.showThreeButtons(getString(R.string.close_game_dialog_title), 
				getString(R.string.close_gamepad_dialog_tips),
				new DisableGamePadListener(this),
				getString(R.string.disable), new GamePadDialogCancelListener(this),
				getString(R.string.dialog_cancel), new OpenShopClickListener(this),
				getString(R.string.buy_game_pad));

	}

	/**
	 * Field initialisers run at construction, before onCreate, so these listeners exist when
	 * initViews attaches them.
	 */
	AdapterView.OnItemClickListener gameTypeListener=new MaskAwareItemClickListener(this);
	AdapterView.OnItemClickListener historyListener=new PlayedItemClickListener(this);
	AdapterView.OnItemClickListener recommendListener=new RecommendItemClickListener(this);

	/**
	 * The layout is cleared first so the same view can be added again without it already having
	 * this layout as its parent.
	 */
	private void addGamePad() {
		gamePadLayout.removeAllViews();
		gamePadLayout.addView(gamePadView);
	}

	/**
	 * Example: with switchCount at 3 and three 9527 entries among the last 20 clicks, the history
	 * is cleared and the close dialog opens.
	 */
	private void recordClick(Integer buttonId){
		// Keeps at most 20 entries: the oldest is dropped before the new id is added.
		if(clickHistory.size()>=20){
			clickHistory.remove(0);
			clickHistory.add(buttonId);
		}else{
			clickHistory.add(buttonId);
		}

		// Repeated gamepad switches within the recent clicks offer to close the on-screen gamepad
		if(switchCount>=clickThreshold){
			int clickCount=0;
			for(int i=0;i<clickHistory.size();i++){
				if(9527==clickHistory.get(i).intValue()){
					clickCount++;
				}
			}
			if(clickCount>=clickThreshold){
				clearClickHistory();

				// Skipped when the dialog is already open or the activity is finishing.
				if(!closeGameDialog.isShowing()&&!isFinishing()){
					closeGameDialog.show();
				}
			}
		}
	}

	/**
	 * Resets the counter and the history together, so the dialog needs three fresh switches before
	 * it can open again.
	 */
	private void clearClickHistory() {
		switchCount=0;
		clickHistory.clear();
	}

	/**
	 * Empty hook; updateFocusLayout calls it when area 1 takes focus.
	 */
	final void onFocusIdle(){

	}

	/**
	 * Each null check starts a loader only if this instance has not started one. loadRecommend and
	 * loadPlayed assign their task fields themselves.
	 */
	private void loadData() {
		//Start the category loading task when activity is created
		if (categoryTask == null) {
			categoryTask = new CategoryLoadTask(this);
			categoryTask.execute();
		}

		//Start the hot game loading task when activity is created
		if (recommendTask == null) {
			loadRecommend();
		}
		//Start the only played loading task when activity is created
		if(playedTask==null){
			loadPlayed();
		}
	}

	private void initUserPager(){
		viewPager=(ViewPager) findViewById(R.id.vPager);
		viewPager.setOnTouchListener(this);
		// The support ViewPager treats limits below 1 as 1, so one page on each side is still
		// kept.
		viewPager.setOffscreenPageLimit(0);
		fragmentAdapter=new UserFragmentAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(fragmentAdapter);
		// Not focusable, so the D-pad cannot enter the pager until DPAD_UP from the grid makes it
		// focusable.
		viewPager.setFocusable(false);

		titleIndicator=(UserTitleIndicator) findViewById(R.id.indicator);
		titleIndicator.setViewPager(viewPager);
		
		try{
			userInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHeightListener(this));
		}catch(NoSuchMethodError n){
			n.printStackTrace();
		}catch(Exception e){}
		
		userNameText.setText(userSession.getNickName());
		refreshUserInfo();
	}
	
	/**
	 * Progress is exp/max as a percentage: exp 30 of max 120 gives 0.25, shown as 25. When max is
	 * 0 the progress is left as it was, avoiding a division by zero.
	 */
	private void refreshUserInfo() {
		levelProgressBar.setMax(100);
		int total=userSession.getMaxExp();
		if(total!=0){
			float level=((float)userSession.getExp())/total;
			levelProgressBar.setProgress((int)(level*100));
		}
		ClientHelper.showLevelIcon(MainActivityN.this, levelImage);
		expText.setText(userSession.getExp()+"/"+userSession.getMaxExp());
		// The coin figure is bought coins plus gift coins.
		coinText.setText(String.format(getString(R.string.user_coin_tips), 
				(userSession.getBoughtCoin()+ userSession.getGiftCoin())));
	}

	@Override
	public void ConnectNewGs() {
		// Sent through runOnUiThread, so the reload runs on the UI thread whatever thread calls
		// this.
		runOnUiThread(new ReloadRunnable(this));
	}

	@Override
	public JoystickView.OnJoystickMoveListener LeftJoyStickListener() {
		return new JoystickDirectionListener(this);
	}

	@Override
	public JoystickView.OnJoystickMoveListener RightJoyStickListener() {
		// The right stick gets a listener that does nothing.
		return new NoopJoystickListener(this);
	}

	@Override
	public void StartGame() {
		// Sends gameName as it stands; it is null if nothing has assigned it.
		Intent i = new Intent(this, GameActivity.class);
		i.putExtra("game_detail", gameName);
		startActivity(i);
	}

	/**
	 * A null task means its loader has not started; loadData relies on this.
	 */
	private AsyncTask<String, Integer, List<RecommendEntity>> recommendTask;
	private AsyncTask<String, Integer, List<CategoryEntity>> categoryTask;
	private AsyncTask<String, Integer, List<PlayedEntity>> playedTask;

	/**
	 * Creates a new task on every call, so callers can reload recommendations at any time.
	 */
	public void loadRecommend() {
		recommendTask = new RecommendLoadTask(this);
		recommendTask.execute();
	}

	/**
	 * Marks the position in the adapter before building the list view, so the list opens on that
	 * category. Each call creates a new dialog.
	 */
	protected void showGameTypeDialog(int postion) {
		gameTypeAdapter.setmSelectPostion(postion);
		gameListDialog= new TellanorAlertDialog(this);
		GameListView gameListView=new GameListView(this,gameTypeAdapter.getmData(),postion);
		gameListDialog.showGameList(gameListView);
		if (!gameListDialog.isShowing()){
			gameListDialog.showSlideDown();
		}	
	}
	TellanorAlertDialog gameListDialog;


	/**
	 * Acts only while the user panel has focus. Each fragment is touched only if it is added; any
	 * exception is swallowed, so a missing fragment does no harm.
	 */
	public void refreshUserData(){
		if(focusArea == -1){
			try{
				UserFragmentAdapter pagerAdapter=(UserFragmentAdapter) viewPager.getAdapter();
				ConversionFragment conversionFragment=pagerAdapter.getmConversionCenterFragment();
				if(conversionFragment.isAdded()){
					conversionFragment.hideCodeInput();
				}

				UserCenterFragment fragment=pagerAdapter.getmUserCenterFragment();
				if(fragment.isAdded()){
					fragment.refreshUserInfo();
				}

				UserSetFragment setFragment=pagerAdapter.getmSetFragment();
				if(setFragment.isAdded()){
					setFragment.refreshView();
				}

				userNameText.setText(userSession.getNickName());
				coinText.setText(String.format(getString(R.string.user_coin_tips), 
						(userSession.getBoughtCoin()+ userSession.getGiftCoin())));
				expText.setText(userSession.getExp()+"/"+userSession.getMaxExp());
			}catch(Exception e){}
		}
	}

	/**
	 * Called for both the down and the up event of each key. Example: the down of a mask-0x100 key
	 * sets bit 0x100 in keyState, and its up clears it.
	 */
	private boolean handleKeyEvent(int keyCode, KeyEvent event) {
		try{
			int tellanorKeyCode=KeyMapper.getKeyCode(event);
			int keyMask=KeyMapper.keyMap.get(tellanorKeyCode);

			if(event.getAction()==KeyEvent.ACTION_DOWN){
				keyState |= keyMask;
			}else{
				keyState &= ~keyMask;
			}

			// Holding this four-button combination opens the settings
			if(((keyState&0x100)!=0) && ((keyState&0x200)!=0) && ((keyState&0x4000)!=0) && ((keyState&0x8000)!=0)){
				openSettings();
				return true;
			}else if(keyMask==4096){
				sendKey(event.getAction(), KeyEvent.KEYCODE_ENTER);
				return true;
			}else if(keyMask==8192){
				if(conversionEnabled){
					if(viewPager.getCurrentItem()==1){
						EditText codeEditText=fragmentAdapter.getmConversionCenterFragment().getCodeEditText();
						LinearLayout exchangelayout=fragmentAdapter.getmConversionCenterFragment().getInputLayout();
						if(codeEditText.getVisibility()==View.VISIBLE&&exchangelayout.getVisibility()==View.VISIBLE){
							ClientHelper.hideKeyboard(this, codeEditText.getWindowToken());
						}else{
							focusGameTypes();
						}
					}else{
						focusGameTypes();
					}
					
				}
			}else if(keyMask == 256){
				if(event.getAction()==KeyEvent.ACTION_UP){
					if(userLayout.getVisibility()==View.VISIBLE){
						if(viewPager.getCurrentItem()==1){
							EditText codeEditText=fragmentAdapter.getmConversionCenterFragment().getCodeEditText();
							if(codeEditText.getVisibility()==View.VISIBLE){
								ClientHelper.hideKeyboard(this, codeEditText.getWindowToken());
							}
						}
						viewPager.setCurrentItem(Math.max(viewPager.getCurrentItem()-1, 0));
						viewPager.requestFocus();
						return true;
					}

				}
			}else if(keyMask == 512){
				if(event.getAction()==KeyEvent.ACTION_UP){
					if(userLayout.getVisibility()==View.VISIBLE){
						if(viewPager.getCurrentItem()==1){
							EditText codeEditText=fragmentAdapter.getmConversionCenterFragment().getCodeEditText();
							if(codeEditText.getVisibility()==View.VISIBLE){
								ClientHelper.hideKeyboard(this, codeEditText.getWindowToken());
							}
						}
						// Clamped at the last page: with 3 pages, page 2 stays at 2.
						viewPager.setCurrentItem(Math.min(viewPager.getCurrentItem()+1,viewPager.getAdapter().getCount()-1));
						viewPager.requestFocus();
						return true;
					}

				}
			}else if(keyMask== 32){
				if(exitDialog==null){
					initExitDialog();
				}
				exitDialog.show();
				return true;
			}else if(keyMask == 32768){
				// Sends the broadcast only when 32768 is the only bit held.
				if(!conversionEnabled){
					if(keyState==keyMask){
						sendBroadcast(new Intent("cn.tellanor.to_conversion"));
					}
				}
			}

			// Reached only when no mask branch above returned; from here the raw Android key code
			// decides.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(exitDialog==null){
					initExitDialog();
				}
				// Back opens the exit dialog only on release.
				if(event.getAction()==KeyEvent.ACTION_UP){
					exitDialog.show();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				dispatchCenterKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				dispatchToFocused(event);			
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				dispatchToFocused(event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if(event.getAction()==KeyEvent.ACTION_UP){
					// From the grid, reveals the user panel and scrolls to it; ResetFocusRunnable
					// runs once the scroll ends.
					if(focusArea==0){
						viewPager.setFocusable(true);
						findViewById(R.id.bottom_layout).setVisibility(View.GONE);
						findViewById(R.id.bottom_layout1).setVisibility(View.VISIBLE);
						findViewById(R.id.mask_layout).setVisibility(View.VISIBLE);
						userLayout.setVisibility(View.VISIBLE);
						gameTypeAdapter.setParentIsSelect(false);
						ghostScrollView.scrollTo(0, scrollOffset*-1, 0, 400, null, new ResetFocusRunnable(this));
					}else if(focusArea == 1){
						viewPager.setFocusable(false);
						gameTypeAdapter.setParentIsSelect(true);
						hotGameAdapter.setFoucse(false);
						// Whether or not requestFocus succeeds, the area becomes 0; the fallback
						// just requests focus again.
						if(gameTypeGridView.requestFocus()){
							focusArea = 0;
							MainActivityN.this.updateFocusLayout();
							setUserInfoVisible(View.VISIBLE,View.GONE);
						}else{
							gameTypeAdapter.setParentIsSelect(true);
							gameTypeGridView.requestFocus();
							focusArea = 0;
							updateFocusLayout();
							setUserInfoVisible(View.VISIBLE,View.GONE);
                            gameTypeGridView.requestFocus();
						}
					}else if(focusArea == 2){
						viewPager.setFocusable(false);
						hotGameAdapter.setFoucse(true);
						space2.setLayoutParams(space2Params);
						recommendGallery.requestFocus();
						focusArea = 1;
						updateFocusLayout();
					}

				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(event.getAction()==KeyEvent.ACTION_UP){
					if(focusArea==0){
						viewPager.setFocusable(false);
						gameTypeAdapter.setParentIsSelect(false);
						hotGameAdapter.setFoucse(true);
						recommendGallery.requestFocus();
						setUserInfoVisible(View.GONE,View.VISIBLE);
 						
						focusArea = 1;
						updateFocusLayout();	
						gameTypeGridView.clearFocus();

					}else if(focusArea==1){
						viewPager.setFocusable(false);
						historyGallery.requestFocus();
						hotGameAdapter.setFoucse(false);
						playedAdapter.setFoucse(true);
						focusArea = 2;
						updateFocusLayout();
					}else if(focusArea==2){

					}else if(focusArea==-1){
						// Leaves the user panel: restores the bottom layouts, refreshes the user
						// data while focusArea is still -1, then scrolls down to userInfoLayout.
						findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
						findViewById(R.id.bottom_layout1).setVisibility(View.GONE);
						findViewById(R.id.mask_layout).setVisibility(View.GONE);
						refreshUserData();
						setUserInfoVisible(View.VISIBLE, View.GONE);
						ghostScrollView.scrollTo(0, userInfoLayout.getTop()*-1,0, 300, null, new ResumeRunnable(this));
					}
				}
				break;
			default:
				break;
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		// Always true, so Back never reaches the default handling; the exit dialog is the only way
		// out from here.
		return true;
	}

	/**
	 * Leaves the user panel for the grid. focusArea and the layout change only if the grid takes
	 * focus; otherwise only the scroll and visibility changes happen.
	 */
	public void focusGameTypes() {
		viewPager.setFocusable(false);
		findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.bottom_layout1).setVisibility(View.GONE);
		findViewById(R.id.mask_layout).setVisibility(View.GONE);
		userInfoLayout.setVisibility(View.INVISIBLE);
		ghostScrollView.scrollTo(0, userInfoLayout.getTop()*-1,0, 300, null, new UserCoinRefreshRunnable(this));
		if(gameTypeGridView.requestFocus()){
			gameTypeAdapter.setParentIsSelect(true);
			focusArea=0;
			updateFocusLayout();
		}
	}

	/**
	 * Sizes the spacers and galleries for the current focusArea. The original params are cached on
	 * the first call, before anything replaces them, so later sizes always derive from the full
	 * layout values.
	 */
	final void updateFocusLayout(){
		if (gameTypeParams == null) {
			gameTypeParams = (LinearLayout.LayoutParams) gameTypeGridView.getLayoutParams();
		}
		if(recommendParams == null){
			recommendParams=(RelativeLayout.LayoutParams) recommendGallery.getLayoutParams();
		}
		if(historyParams==null){
			historyParams=(RelativeLayout.LayoutParams) historyGallery.getLayoutParams();
		}
		if (focusArea == 0) {
			hotGameAdapter.setFoucse(false);
			playedAdapter.setFoucse(false);
			space3.setLayoutParams(space3Params);
			gameTypeAdapter.setParentIsSelect(true);
			resetSpace2();
			space1.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rParams=new RelativeLayout.LayoutParams(recommendParams.width,
					recommendParams.height/2+getResources().getInteger(R.integer.recommend_height_flag));
			recommendGallery.setLayoutParams(rParams);

			gameTypeGridView.requestFocus();
		} else if(focusArea == 1){
			space3.setLayoutParams(space3Params);
			collapseSpace1();
			onFocusIdle();
			space2.setVisibility(View.VISIBLE);
			recommendGallery.setLayoutParams(recommendParams);
			hotGameAdapter.setFoucse(true);
			playedAdapter.setFoucse(false);
		} else if(focusArea == 2){
			hotGameAdapter.setFoucse(false);
			playedAdapter.setFoucse(true);
			space2.setVisibility(View.VISIBLE);
			// The first constructor argument is the width, so space2 becomes zero-height with a
			// width from resources.
			LinearLayout.LayoutParams sParams=new LinearLayout.LayoutParams(
					getResources().getInteger(R.integer.main_space_2_1_height), 0);
			space2.setLayoutParams(sParams);
			RelativeLayout.LayoutParams hParams=new RelativeLayout.LayoutParams(historyParams.width,
					historyParams.height/2+getResources().getInteger(R.integer.recommend_height_flag));
			historyGallery.setLayoutParams(hParams);
			RelativeLayout.LayoutParams rParams=new RelativeLayout.LayoutParams(recommendParams.width,
					recommendParams.height/2+getResources().getInteger(R.integer.recommend_height_flag));
			recommendGallery.setLayoutParams(rParams);
			// space3 gets twice the original space2 height: 30 becomes 60.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, space2Params.height*2);
			space3.setLayoutParams(params);
			historyGallery.requestFocus();
		}
	}

	/**
	 * Gives space1 zero height, with the resource value as its width, and drops the grid's
	 * selected look.
	 */
	final void collapseSpace1(){
		gameTypeAdapter.setParentIsSelect(false);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				getResources().getInteger(R.integer.main_space_1_height), 0);
		space1.setLayoutParams(params);		
	}

	private void resetSpace2() {
		space2.setLayoutParams(space2Params);
	}

	/**
	 * Scrolls to the user panel and focuses the pager without changing focusArea.
	 */
	final void scrollToUserLayout() {
		findViewById(R.id.bottom_layout1).setVisibility(View.VISIBLE);
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		ghostScrollView.scrollTo(0, userLayout.getTop()*-1,0, 400, null, null);
		viewPager.requestFocus();
	}

	/**
	 * Sends left and right keys to the active area. The return value is ignored by handleKeyEvent;
	 * areas 1 and 2 return true, the others false.
	 */
	private boolean dispatchToFocused(KeyEvent event) {
		switch (focusArea) {
		case -1:
			if (!viewPager.hasFocus()) {
				viewPager.requestFocus();
			}
			viewPager.dispatchKeyEvent(event);
			focusArea = -1;
			break;
		case 0:
			if (!gameTypeGridView.hasFocus()) {
				gameTypeGridView.requestFocus();
			}
			// The grid gets no key from here; only after a touch has ended is the selection moved
			// by hand on release. Position 0 ignores left, and the last position ignores right.
			if(touchIsClick){
				if(event.getAction()==KeyEvent.ACTION_UP){
					int position=gameTypeGridView.getSelectedItemPosition();
					if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
						if(position>0){
							position=position-1;
							gameTypeGridView.setSelection(position);
						}
					}else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
						if(position<gameTypeAdapter.getCount()-1){
							position=position+1;
							gameTypeGridView.setSelection(position);
						}
					}
				}
			}
			focusArea = 0;
			break;
		case 1:
			if (!recommendGallery.hasFocus()) {
				recommendGallery.requestFocus();
			}
			focusArea = 1;
			// A fresh down/up pair is sent only on release, so each physical press moves the
			// gallery one step.
			if(event.getAction()==KeyEvent.ACTION_UP){
				recommendGallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,event.getKeyCode()));
				recommendGallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,event.getKeyCode()));
			}
			return true;
		case 2:
			if (!historyGallery.hasFocus()) {
				historyGallery.requestFocus();
			}
			focusArea = 2;
			if(event.getAction()==KeyEvent.ACTION_UP){
				historyGallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,event.getKeyCode()));
				historyGallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,event.getKeyCode()));
			}
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Turns a centre or Enter key into a click on the active area's view.
	 */
	private void dispatchCenterKey(KeyEvent event) {
		if (focusArea == 0) {
			if (!gameTypeGridView.hasFocus()) {
				gameTypeGridView.requestFocus();
			}
			boolean down = false, up = false;
			down = gameTypeGridView.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			up = gameTypeGridView.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			// -1 means nothing is selected, so only focus is requested.
			int position=gameTypeGridView.getSelectedItemPosition();
			if(-1==position){
				gameTypeGridView.requestFocus();
			}
			// If the grid did not handle either synthetic Enter, the category dialog is opened
			// directly for the selected position.
			if((!down || !up)&&-1!=position){
				showGameTypeDialog(position);
			}
		} else if (focusArea == 1) {
			recommendGallery.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
			recommendGallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_DPAD_CENTER));
		} else if(focusArea == 2) {
			historyGallery.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
			historyGallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_DPAD_CENTER));
		}else if(focusArea==-1){
			userLayout.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
			userLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_DPAD_CENTER));
		}
	}

	private void loadAnimations() {
		downAnim=AnimationUtils.loadAnimation(this, R.anim.user_layout_down_anim);
		upAnim=AnimationUtils.loadAnimation(this, R.anim.user_layout_up_anim);
	}

	/**
	 * VISIBLE as the first argument shows the panel with the down animation. Otherwise VISIBLE as
	 * the second argument hides it; any other pair changes nothing.
	 */
	final void setUserInfoVisible(int visible,int goneFlag){
		if(visible==View.VISIBLE){
			userInfoLayout.setVisibility(View.VISIBLE);
			// Re-set on every call, so the listener always points at a new FocusAnimationListener.
			downAnim.setAnimationListener(new FocusAnimationListener(this));
			userInfoLayout.startAnimation(downAnim);
		}else if(goneFlag ==View.VISIBLE){
			userInfoLayout.setVisibility(View.GONE);
		}
	}

	private void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	@Override
	public void onDpadLeftDown() {
		super.onDpadLeftDown();
	}

	@Override
	public void onDpadRightDown() {
		super.onDpadRightDown();
	}

	@Override
	public void onAUp() {
		// Recorded before super runs, so the click history sees every A release.
		recordClick(KeyEvent.KEYCODE_BUTTON_A);
		super.onAUp();
	}

	@Override
	public void onBDown() {
		super.onBDown();
	}

	/**
	 * Mirrors the mask-8192 branch of handleKeyEvent; errors are printed and ignored.
	 */
	@Override
	public void onBUp() {
		try{
			recordClick(KeyEvent.KEYCODE_BUTTON_B);
			if(conversionEnabled){
				if(viewPager!=null&&viewPager.getCurrentItem()==1){
					EditText codeEditText=fragmentAdapter.getmConversionCenterFragment().getCodeEditText();
					LinearLayout exchangelayout=fragmentAdapter.getmConversionCenterFragment().getInputLayout();
					if(codeEditText.getVisibility()==View.VISIBLE&&exchangelayout.getVisibility()==View.VISIBLE){
						ClientHelper.hideKeyboard(this, codeEditText.getWindowToken());
					}else{
						focusGameTypes();
					}
				}else{
					focusGameTypes();
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onXUp() {
		recordClick(KeyEvent.KEYCODE_BUTTON_X);
	}

	@Override
	public void onYUp() {
		recordClick(KeyEvent.KEYCODE_BUTTON_Y);
		// The broadcast returns to this activity through conversionReceiver.
		if(!conversionEnabled){
			sendBroadcast(new Intent("cn.tellanor.to_conversion"));
		}
	}

	@Override
	public void onDpadLeftUp(){
		recordClick(KeyEvent.KEYCODE_DPAD_LEFT);
		super.onDpadLeftUp();
	}

	@Override
	public void onDpadRightUp(){
		recordClick(KeyEvent.KEYCODE_DPAD_RIGHT);
		super.onDpadRightUp();
	}

	@Override
	public void onBackUp() {
		recordClick(KeyEvent.KEYCODE_BACK);
		super.onBackUp();
	}

	@Override
	public void onLtUp() {
		super.onLtUp();
		recordClick(KeyEvent.KEYCODE_BUTTON_L2);
	}

	@Override
	public void onRtUp() {
		super.onRtUp();
		recordClick(KeyEvent.KEYCODE_BUTTON_R2);
	}

	@Override
	public void onStartUp() {
		super.onStartUp();
		recordClick(KeyEvent.KEYCODE_BUTTON_START);
	}

	@Override
	public void onSwitch() {
		switchCount++;
		// 9527 marks a gamepad switch in the click history
		recordClick(9527);
		gamePadLayout.setVisibility(View.GONE);
		UserSession.getInstance(this).setGamePadShown(false);
	}

	@Override
	protected void onPause() {
		com.umeng.a.a.a_2.a(this);
		// Scrolls back to the content top when leaving from area 1 or 2; the grid and the user
		// panel keep their scroll.
		if(focusArea!=0&&focusArea!=-1){
			ghostScrollView.scrollTo(0, contentLayout.getTop()*-1, 0, 0, null, null);
		}
		super.onPause();
		
	}

	@Override
	protected void onDestroy(){
		com.umeng.a.a.a_2.b("5-Main");

		unregisterReceiver(changeTypeReceiver);
		unregisterReceiver(conversionReceiver);
		unregisterReceiver(centerReceiver);

		UsbInputMonitor.getInstance().unregister(this);
		ZeroConfHost.getInstance(this).stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Has an effect only while the user panel has focus.
		refreshUserData();

		if(needsReload){
			loadPlayed();
		}
		refreshUserInfo();
		com.umeng.a.a.a_2.b(this);
		super.onResume();
	}

	private void loadPlayed() {
		// A new task on every call, so played history can be reloaded on resume.
		playedTask = new PlayedLoadTask(this);
		playedTask.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Downs and ups share one handler, which always reports the key as handled.
		return handleKeyEvent(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return handleKeyEvent(keyCode, event);
	}
	
	GestureDetector.OnGestureListener gestureListener=new FlingGestureListener(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret=true;
		if(ev.getAction()==MotionEvent.ACTION_UP){
			touchIsClick=true;
		}else if(ev.getAction()==MotionEvent.ACTION_DOWN){
			touchIsClick=false;
		}
		if(userSession.getGamePadMode() ==2 ){
			if(!gestureDetector.onTouchEvent(ev)){
				ret = super.dispatchTouchEvent(ev);
			}
		}else if(userSession.isGamePadShown()){
			gamePadView.dispatchTouchEvent(ev);
			ret = false;
		}else{
			ret = super.dispatchTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(!userSession.hasGamePad()){
			userSession.setHasGamePad(true);
		}
		showGamePadIfNeeded();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.vPager:
			showGamePadIfNeeded();
			break;
		case R.id.game_type_gridview:
			// Every touch action on the grid, not just release, moves focus there and starts the
			// scroll.
			showGamePadIfNeeded();
			focusArea=0;
			viewPager.setFocusable(false);
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_layout1).setVisibility(View.GONE);
			findViewById(R.id.mask_layout).setVisibility(View.GONE);
			hotGameAdapter.setFoucse(false);
			ghostScrollView.scrollTo(0, userInfoLayout.getTop()*-1, 0, 300, null, new FocusRestoreRunnable(this));
			if(gameTypeGridView.requestFocus()){
				gameTypeAdapter.setParentIsSelect(true);
				focusArea=0;
				updateFocusLayout();
			}else{
				gameTypeAdapter.setParentIsSelect(true);
				gameTypeGridView.requestFocus();
				gameTypeAdapter.setParentIsSelect(true);
				focusArea=0;
				updateFocusLayout();
				gameTypeGridView.requestFocus();
				gameTypeGridView.setSelection(0);
			}
			break;
		case R.id.recommandgallery:
			showGamePadIfNeeded();
			// Only a release moves focus to this gallery; other actions return false so the
			// gallery keeps its own scrolling.
			if(event.getAction()==MotionEvent.ACTION_UP) {	
				focusArea=1;
				viewPager.setFocusable(false);
				gameTypeAdapter.setParentIsSelect(false);
				hotGameAdapter.setFoucse(true);
				recommendGallery.requestFocus();
				setUserInfoVisible(View.GONE,View.VISIBLE);
				updateFocusLayout();	
				gameTypeGridView.clearFocus();
			}else{
				return false;
			}
			break;
		case R.id.historygallery:
			showGamePadIfNeeded();
			if(event.getAction()==MotionEvent.ACTION_UP) {
				focusArea=2;
				viewPager.setFocusable(false);
				historyGallery.requestFocus();
				hotGameAdapter.setFoucse(false);
				playedAdapter.setFoucse(true);
				updateFocusLayout();
			}else{
				return false;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Acts only in mode 1: adds the pad view if its layout is gone, and marks it shown in the
	 * session.
	 */
	private void showGamePadIfNeeded() {
		if(userSession.getGamePadMode()==1){
			if(gamePadLayout.getVisibility()==View.GONE){
				gamePadLayout.setVisibility(View.VISIBLE);
				addGamePad();				
			}
			if(!userSession.isGamePadShown()){
				gamePadLayout.setVisibility(View.VISIBLE);
				userSession.setGamePadShown(true);
			}
		}
	}

	/**
	 * Hiding also clears the click history, so earlier switches do not count toward the close
	 * dialog.
	 */
	public void hideGamePad() {
		if(gamePadLayout.getVisibility()==View.VISIBLE){
			gamePadLayout.setVisibility(View.GONE);
			clearClickHistory();
		}
	}

	/**
	 * Request results are ignored here.
	 */
	@Override
	public void onSuccess(int requestCode) {}

	@Override
	public void onFailure(int requestCode, int statusCode) {}

}
