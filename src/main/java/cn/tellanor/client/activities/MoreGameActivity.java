/*
 * Screen with a download button and a back button, usable with focus keys as well as touch.
 * Download hands a fixed APK address to UpdateManager.startUpdate, with this activity as the
 * UpdateCallback, and its three callbacks do nothing. Key-up events go through handleKeyEvent,
 * which finishes the screen for back and some masks and turns mask 4096 into a centre-key event
 * for the focused view.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.UpdateCallback;
import cn.tellanor.client.utils.UpdateManager;
import cn.tellanor.qipo10.R;

public class MoreGameActivity extends BaseActivity implements View.OnClickListener,
		UpdateCallback {
	/** 下载按钮 **/
	private Button downButton;
	/** 返回按钮 **/
	private Button backButton;
	/**更新**/
	private UpdateManager updateManager;
	/**根布局**/
	private RelativeLayout rootLayout;
	/** 通用蒙版 **/
	private ImageView maskImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moregame);
		
		downButton = (Button) findViewById(R.id.more_game_down_btn);
		downButton.setOnClickListener(this);
		// Down and right from the download button, and up and left from the back button, lead to
		// each other, so arrow keys move between the two.
		downButton.setNextFocusDownId(R.id.more_game_back_btn);
		downButton.setNextFocusRightId(R.id.more_game_back_btn);
		downButton.requestFocus();
		
		backButton = (Button) findViewById(R.id.more_game_back_btn);
		backButton.setNextFocusUpId(R.id.more_game_down_btn);
		backButton.setNextFocusLeftId(R.id.more_game_down_btn);
		backButton.setOnClickListener(this);
		updateManager = new UpdateManager(this,this);
		
		rootLayout = (RelativeLayout) findViewById(R.id.more_root_layout);
		maskImage = (ImageView) findViewById(R.id.moregame_mask_img);
		// On a special channel the download button is removed from the layout and both background
		// images are swapped.
		if (ClientHelper.isSpecialChannel(this)) {
			downButton.setVisibility(View.GONE);
			rootLayout.setBackgroundResource(R.drawable.more_game_bk21);
			maskImage.setImageResource(R.drawable.more_game_bk22);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.more_game_back_btn:
			this.finish();
			break;
		case R.id.more_game_down_btn:
			updateManager.startUpdate("https://cdn.example/update/client_latest.apk");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return handleKeyEvent(keyCode, event) ? true : super.onKeyUp(keyCode,
				event);
	}

	/**
	 * Returns true only for back and mask 4096. Masks 32 and 8192 still finish the screen but
	 * return false, so onKeyUp also passes the event to super.onKeyUp.
	 */
	private boolean handleKeyEvent(int keyCode, KeyEvent event) {
		boolean intercept = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			int key_code = KeyMapper.getKeyCode(event);
			int keyMask = KeyMapper.keyMap.get(key_code);

			switch (keyMask) {
			// Re-dispatches the event as KEYCODE_DPAD_CENTER with the original action, so the
			// focused view receives a centre-key event.
			case 4096:
				dispatchKeyEvent(new KeyEvent(event.getAction(),
						KeyEvent.KEYCODE_DPAD_CENTER));
				break;
			case 32:
			case 8192:
				finish();
				intercept = false;
				break;
			default:
				intercept = false;
				break;
			}
		}
		return intercept;
	}

	@Override
	public void onFinished() {
		
		
	}

	@Override
	public void onError(String err, int code) {
	}

	@Override
	public void onNoResponse() {
	}

}
