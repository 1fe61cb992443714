/*
 * Save-slot picker for one game. onCreate reads the game name and id from the intent, builds the
 * dialogs and a SaveLayout, then requests the save series with loadSerials, whose reply goes to
 * SaveListCallback. Only the first series in saves is used, and saveIndex selects a slot in it.
 * showModeDialog and showDeleteDialog check that the slot exists before their dialogs open.
 * returnSave hands the mode, series id and save id back to the caller through setResult.
 */
package cn.tellanor.client.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.entity.SaveEntity;
import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.view.SaveLayout;
import cn.tellanor.qipo10.R;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

@SuppressWarnings("deprecation")
public class SaveActivity extends BaseActivity {

	SaveLayout saveLayout;
	UserSession userInfo;
	List<SavesEntity> saves;
	TellanorAlertDialog deleteDialog;
	TellanorAlertDialog modeDialog;
	/**内容布局***/
	private RelativeLayout contentLayout;
	/** 游戏名称. **/
	private TextView gameNameTv;
	/**游戏名称**/
	private String gameInfo;
	/**游戏Id**/
	String gameId;
	/**
	 * Position of the chosen slot in the first series' list. It may point past the end, which each
	 * method below checks for or catches.
	 */
	int saveIndex = 0;
	/**
	 * Set true by mask 4096 and false by every other non-back key in onKeyUp.
	 */
	boolean selecting = true;
	
	TextView countTv;

	private void initDialogs() {
		deleteDialog = new TellanorAlertDialog(this);
		 modeDialog = new TellanorAlertDialog(this);
		 // The first button picks read-only mode and the second picks user-save mode. The dialog
		 // is built once here and shown later by showModeDialog.
		 modeDialog.showTwoButtons(getString(R.string.select_save_mode),
		 new OnlyReadClickListener(this),
		 getString(R.string.only_read),
		 new UserSaveClickListener(this), getString(R.string.user_save));
	}

	/**
	 * With no series loaded, nothing happens and the screen stays open. A slot inside the list is
	 * refused with a toast if its upload time is 0 or its compressed MD5 is empty. A slot past the
	 * end, or a null list, returns saveid -1, so with 3 saves a saveIndex of 3 gives -1 plus the
	 * series id.
	 */
	void returnSave(int mode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		if (saves != null && saves.size() > 0) {
			SavesEntity serials = saves.get(0);
			List<SaveEntity> tempSaves = serials.getSaves();
			if (tempSaves != null && saveIndex <= tempSaves.size() - 1) {
				SaveEntity saveEntity = tempSaves.get(saveIndex);
				if (0 == saveEntity.getUpload_time()
						|| "".equals(saveEntity.getCompressed_md5())) {
					ToastHelper.makeText(this, R.string.not_use_save,
							Toast.LENGTH_LONG).show();
					return;
				} else {
					if (tempSaves != null && tempSaves.size() > 0) {
						bundle.putInt("serials_id", serials.getId());
						bundle.putInt("saveid", tempSaves.get(saveIndex)
								.getId());
					} else {
						bundle.putInt("saveid", -1);
						bundle.putInt("serials_id", serials.getId());
					}
				}
			} else {
				bundle.putInt("saveid", -1);
				bundle.putInt("serials_id", serials.getId());
			}
			Logger.log("启用存档==>" + bundle.getInt("saveid") + "----"
					+ bundle.getInt("serials_id"));
			intent.putExtra("save_data", bundle);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

	void deleteSave(List<SaveEntity> datas) {
		try {
			// An out-of-range saveIndex throws here and is caught, showing the delete-tips toast
			// instead of sending a request.
			SaveEntity entity = datas.get(saveIndex);
			AjaxParams params = new AjaxParams();
			params.put("a", "save_del");
			params.put("m", "Client");
			params.put("deviceid", userInfo.getDeviceId());
			params.put("logintoken", userInfo.getLoginToken());
			params.put("gameid", gameId);
			params.put("saveid", entity.getId() + "");
			new HttpRequestTask(this, ConStantUrl.getInstance(this).getApiUrl(), params, true,
					new DeleteSaveCallback(this)).execute();
		} catch (Exception err) {
			ToastHelper.makeText(this, R.string.del_save_tips,
					Toast.LENGTH_LONG).show();
			err.printStackTrace();
		}

	}

	/**
	 * Lists the series for gameId with m=Client and a=serial_list; SaveListCallback handles the
	 * reply.
	 */
	final void loadSerials() {
		AjaxParams params = new AjaxParams();
		params.put("a", "serial_list");
		params.put("m", "Client");
		params.put("deviceid", userInfo.getDeviceId());
		params.put("logintoken", userInfo.getLoginToken());
		params.put("gameid", gameId);
		new HttpRequestTask(this, ConStantUrl.getInstance(this).getApiUrl(), params, true,
				new SaveListCallback(this)).execute();
	}

	final void showModeDialog() {
		// The dialog opens only when the first series has a save at saveIndex; otherwise the
		// unuser_save toast appears.
		if (saves != null && saves.size() > 0) {
			SavesEntity serial = saves.get(0);
			List<SaveEntity> concrete = serial.getSaves();
			if (concrete != null && saveIndex <= concrete.size() - 1) {
				modeDialog.show();
			} else {
				ToastHelper.makeText(this, R.string.unuser_save,
						Toast.LENGTH_LONG).show();
			}
		} else {
			ToastHelper.makeText(this, R.string.unuser_save, Toast.LENGTH_LONG)
					.show();
		}
	}

	final void showDeleteDialog() {
		if (saves != null) {
			List<SaveEntity> concrete = saves.get(0).getSaves();
			if (concrete != null && concrete.size() > 0) {
				if (saveIndex > concrete.size() - 1) {
					ToastHelper.makeText(this, R.string.del_save_tips,
							Toast.LENGTH_LONG).show();
				} else {
					// DeleteConfirmListener receives the same list that was range-checked here.
					deleteDialog.showTwoButtons(
							this.getString(R.string.del_save_dialog_tips),
							new DeleteConfirmListener(this,concrete),
							this.getString(R.string.dialog_ok),
							new DeleteCancelListener(this),
							this.getString(R.string.dialog_cancel));
					deleteDialog.show();
				}
			} else {
				ToastHelper.makeText(this, R.string.del_save_tips,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Logger.log("NULL");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);

		gameInfo = this.getIntent().getStringExtra("game_info");
		gameId = this.getIntent().getStringExtra("gameid");
		
		countTv = (TextView) findViewById(R.id.count_tv);
		
		gameNameTv = (TextView) findViewById(R.id.game_name_tv);
		gameNameTv.setText(gameInfo);
		userInfo = UserSession.getInstance(this);
		initDialogs();
		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		saveLayout = new SaveLayout(this);
		saveLayout.initListener(new SaveItemClickListener(this));
		saveLayout.initListener(new SaveItemSelectListener(this));
		saveLayout.initLongListener(new SaveItemLongClickListener(this));		
		contentLayout.addView(saveLayout);
		// loadSerials runs last, after userInfo and gameId are set, because it sends both.
		loadSerials();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key, back included, is also passed to super.onKeyUp, whose result is returned.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			int key_code = KeyMapper.getKeyCode(event);
			int keyMask = KeyMapper.keyMap.get(key_code);
			switch (keyMask) {
			case 4096:
				selecting = true;
				break;
			case 16384:
				selecting = false;
				showDeleteDialog();
				break;
			default:
				selecting = false;
				break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

}
