/*
 * Lists the definition choices, checks the stored one, and saves the clicked position as the int
 * VideoBitrate in the private set_xml preferences before closing. The stored value is the list
 * index, so reordering definition_array changes what every saved value selects.
 */
package cn.tellanor.client.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.tellanor.qipo10.R;

/**
 * 画质设置：从 definition_array 中选一项，位置存为 set_xml 的 "VideoBitrate"
 * （GameActivity 与设置页读的同一个值，默认 1）
 */
public class SetDefinitionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The set_xml preferences, opened once in onCreate and reused for the write in onItemClick.
	 */
	private SharedPreferences prefs;
	private ListView definitionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_definition);
		prefs = getSharedPreferences("set_xml", MODE_PRIVATE);
		String[] definitions = getResources().getStringArray(R.array.definition_array);
		definitionList = (ListView) findViewById(R.id.definition_lv);
		definitionList.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_definition_item, definitions));
		definitionList.setOnItemClickListener(this);
		// 当前的选择打勾并获得焦点
		int current = Math.min(prefs.getInt("VideoBitrate", 1), definitions.length - 1);
		definitionList.setItemChecked(current, true);
		definitionList.setSelection(current);
		definitionList.requestFocus();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// commit writes synchronously before finish, so the value is stored by the time this
		// screen closes.
		prefs.edit().putInt("VideoBitrate", position).commit();
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the screen on key release, and the event is still passed to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
