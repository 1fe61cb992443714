package cn.tellanor.client.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.inputmethod.InputMethodManager;

import cn.tellanor.qipo10.R;

/**
 * 高级设置（大厅里同时按住 LB+RB+X+Y 打开）：编辑 "set_xml" 偏好，
 * 即 GameActivity.loadConfig 与 GsAllocator 读取的服务器地址、端口与音视频参数。
 */
public class SettingsActivity extends PreferenceActivity {

	/** MyEditTextPreference 按 B 键时用它收起软键盘 */
	public static InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 与读取方一致，存到私有的 "set_xml" 文件，而不是默认的偏好文件
		getPreferenceManager().setSharedPreferencesName("set_xml");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		// The file name and mode have to be set before this call, which binds the preferences to
		// that file.
		addPreferencesFromResource(R.xml.set_xml);
		// This is static and set only here, so it is null until this screen has opened once.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
