/*
 * Settings screen for decode mode, transport and power mode. The decode choice lives in the
 * "set_xml" SharedPreferences as three booleans: auto_decode, perf_key_use_mediacodec and
 * perf_key_use_ffmpeg. TCP/UDP and low power are kept in UserSession. Each click writes the new
 * values, calls GameActivity.loadConfig after decode changes, then calls refreshModeColors. That
 * method reads the settings again and highlights the active button in each group.
 */
package cn.tellanor.client.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

/**
 * 解码方式设置
 * 
 */
public class ChangeDecodeActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private TextView tipsText;
	private SharedPreferences prefs;
	private Button defaultButton;
	private Button hardButton;
	private Button softButton;
	private Button tcpButton;
	private Button udpButton;
	private Button resetButton;
	private Button normalPowerButton;
	private Button lowPowerButton;
	/**
	 * Labels from R.array.decode_array; indices 0 to 2 are read, so the array needs at least three
	 * entries.
	 */
	private String[] decodeOptions;

	/**
	 * Indexed by currentMode: 0 is the default/auto button, 1 hard decode, 2 soft decode.
	 */
	private Button[] decodeButtons = new Button[3];
	/**
	 * Set by refreshModeColors from the preferences and by onFocusChange when a decode button
	 * gains focus.
	 */
	private int currentMode = 0;
	private UserSession userConfig;

	private void initViews() {
		tipsText = (TextView) findViewById(R.id.tips_tv);
		this.decodeOptions = this.getResources().getStringArray(R.array.decode_array);
		defaultButton = (Button) findViewById(R.id.default_btn);
		defaultButton.setOnClickListener(this);
		defaultButton.setOnFocusChangeListener(this);
		defaultButton.setText(decodeOptions[0]);

		defaultButton.setSelected(true);
		hardButton = (Button) findViewById(R.id.hard_btn);
		hardButton.setOnClickListener(this);
		hardButton.setOnFocusChangeListener(this);
		hardButton.setText(decodeOptions[1]);
		softButton = (Button) findViewById(R.id.soft_btn);
		softButton.setOnFocusChangeListener(this);
		softButton.setOnClickListener(this);
		softButton.setText(decodeOptions[2]);
		this.decodeButtons[0] = defaultButton;
		this.decodeButtons[1] = hardButton;
		this.decodeButtons[2] = softButton;
		// The transport and power buttons get no focus listener, so focusing them never changes
		// currentMode.
		tcpButton = (Button) findViewById(R.id.is_tcp_btn);
		tcpButton.setOnClickListener(this);
		udpButton = (Button) findViewById(R.id.is_udp_btn);
		udpButton.setOnClickListener(this);
		
		resetButton=(Button)findViewById(R.id.re_set_btn);
		resetButton.setOnClickListener(this);
		// Focus chain: moving down goes reset, default, hard, soft, TCP, UDP, normal power, low
		// power, and the up links walk back the same way.
		resetButton.setNextFocusDownId(R.id.default_btn);
		defaultButton.setNextFocusDownId(R.id.hard_btn);
		hardButton.setNextFocusDownId(R.id.soft_btn);
		softButton.setNextFocusDownId(R.id.is_tcp_btn);
		tcpButton.setNextFocusDownId(R.id.is_udp_btn);
		udpButton.setNextFocusUpId(R.id.is_tcp_btn);
		tcpButton.setNextFocusUpId(R.id.soft_btn);
		softButton.setNextFocusUpId(R.id.hard_btn);
		hardButton.setNextFocusUpId(R.id.default_btn);
		defaultButton.setNextFocusUpId(R.id.re_set_btn);
		this.udpButton.setNextFocusDownId(R.id.normal_p_btn);
		normalPowerButton = (Button) findViewById(R.id.normal_p_btn);
		normalPowerButton.setNextFocusUpId(R.id.is_udp_btn);
		normalPowerButton.setNextFocusDownId(R.id.low_p_btn);
		normalPowerButton.setOnClickListener(this);
		lowPowerButton = (Button) findViewById(R.id.low_p_btn);
		lowPowerButton.setNextFocusUpId(R.id.normal_p_btn);
		lowPowerButton.setOnClickListener(this);
		refreshModeColors();
	}

	private void refreshModeColors() {
		// auto_decode (default true) wins and gives 0. Otherwise mediacodec gives 1, otherwise
		// ffmpeg gives 2. If all three are false, currentMode keeps its earlier value. Example:
		// auto false, mediacodec false, ffmpeg true gives 2, so the soft button is highlighted.
		boolean isAuto = this.prefs.getBoolean("auto_decode", true);
		if (isAuto) {
			this.currentMode = 0;
		} else {
			boolean hardDecode = this.prefs.getBoolean(
					"perf_key_use_mediacodec", false);
			if (hardDecode) {
				this.currentMode = 1;
			} else {
				boolean soft = this.prefs.getBoolean(
						"perf_key_use_ffmpeg", false);
				if (soft) {
					this.currentMode = 2;
				}
			}
		}
		// All three decode buttons are reset to white first, so only the button at
		// decodeButtons[currentMode] ends up cyan.
		this.defaultButton.setTextColor(Color.rgb(255, 255, 255));
		this.hardButton.setTextColor(Color.rgb(255, 255, 255));
		this.softButton.setTextColor(Color.rgb(255, 255, 255));
		this.decodeButtons[this.currentMode].setTextColor(Color.rgb(0, 245, 255));
		// Exactly one of TCP and UDP is highlighted, following UserSession.isTcp.
		boolean isTcp=userConfig.isTcp();
		if(isTcp){
			this.udpButton.setTextColor(Color.rgb(255, 255, 255));
			this.tcpButton.setTextColor(Color.rgb(0, 245, 255));
		}else{
			this.tcpButton.setTextColor(Color.rgb(255, 255, 255));
			this.udpButton.setTextColor(Color.rgb(0, 245, 255));
		}
		// Normal power is highlighted unless low power is on.
		boolean isLow = this.userConfig.isLowPower();
		if (!isLow) {
			this.lowPowerButton.setTextColor(Color.rgb(255, 255, 255));
			this.normalPowerButton.setTextColor(Color.rgb(0, 245, 255));
		} else {
			this.normalPowerButton.setTextColor(Color.rgb(255, 255, 255));
			this.lowPowerButton.setTextColor(Color.rgb(0, 245, 255));
		}
	}

	@Override
	public void onClick(View view) {
		  switch (view.getId()) {
          default:
        	  break;
          case R.id.normal_p_btn:
              userConfig.setLowPower(false);
              this.refreshModeColors();
              break;
          case R.id.low_p_btn:
          	userConfig.setLowPower(true);
          	this.refreshModeColors();
              break;
          case R.id.re_set_btn:
          	// Reset restores auto decoding and sets FIRSTRUN, then reloads the config. It also
          	// switches back to UDP and normal power and shows a toast. Each commit writes its key
          	// on its own, one after another.
          	this.prefs.edit().putBoolean("perf_key_use_mediacodec", false).commit();
  			this.prefs.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
  			this.prefs.edit().putBoolean("auto_decode",
  					true).commit();
  			this.prefs.edit()
  					.putBoolean(GameActivity.FIRSTRUN, true)
  					.commit();
  			GameActivity.loadConfig(this);
  			this.userConfig.setTcp(false);
    		ToastHelper.makeText(this, R.string.reset_default, Toast.LENGTH_LONG)
			.show();
  			userConfig.setLowPower(false);
  			this.refreshModeColors();
  			break;
          case R.id.is_tcp_btn:
          	this.userConfig.setTcp(true);
          	this.refreshModeColors();
          	break;
          case R.id.is_udp_btn:
          	this.userConfig.setTcp(false);
          	this.refreshModeColors();
          	break;
          // Writes the same decode values as reset, including FIRSTRUN, but leaves transport and
          // power mode alone.
          case R.id.default_btn:
              this.prefs.edit().putBoolean("perf_key_use_mediacodec", false).commit();
              this.prefs.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
              this.prefs.edit().putBoolean("auto_decode",
                      true).commit();
              // Like reset, default sets GameActivity.FIRSTRUN, so loadConfig detects the codecs again.
              this.prefs.edit()
                      .putBoolean(GameActivity.FIRSTRUN, true)
                      .commit();
              GameActivity.loadConfig(this);
              this.refreshModeColors();
              break;
          // Turns auto off and leaves only mediacodec on, so refreshModeColors resolves to mode 1.
          case R.id.hard_btn:
              this.prefs.edit()
                      .putBoolean("auto_decode", false).commit();
              this.prefs.edit()
                      .putBoolean("perf_key_use_mediacodec", true).commit();
              this.prefs.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
              GameActivity.loadConfig(this);
              this.refreshModeColors();
              break;
          // Turns auto off and leaves only ffmpeg on, so refreshModeColors resolves to mode 2.
          case R.id.soft_btn:
              this.prefs.edit()
                      .putBoolean("auto_decode", false).commit();
              this.prefs.edit()
                      .putBoolean("perf_key_use_mediacodec", false).commit();
              this.prefs.edit()
                      .putBoolean("perf_key_use_ffmpeg", true).commit();
              GameActivity.loadConfig(this);
              this.refreshModeColors();
              break;
      }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decode);
		// userConfig and prefs must be set before initViews, because it ends by calling
		// refreshModeColors, which reads both.
		userConfig = UserSession.getInstance(this);
		this.prefs = this.getSharedPreferences("set_xml",
				MODE_PRIVATE);
		initViews();

	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		// Only updates currentMode; colours are not redrawn, and the next refreshModeColors
		// overwrites the value unless all three decode flags are false.
		if (focus) {
			switch (view.getId()) {
			case R.id.default_btn:
				this.currentMode = 0;
				break;
			case R.id.hard_btn:
				this.currentMode = 1;
				break;
			case R.id.soft_btn:
				this.currentMode = 2;
				break;
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the screen on key release; the event still goes on to BaseActivity.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}


}
