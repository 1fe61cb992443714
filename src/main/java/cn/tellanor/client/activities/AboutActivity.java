/*
 * Shows the about screen: the text view is filled by formatting the about_tips string with the
 * app's version name, and the activity closes when the back key is released.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.qipo10.R;

/**
 * 关于我们
 * 
 * 
 */
public class AboutActivity extends BaseActivity {
    
	/** 显示版本号的TextView */
    private TextView aboutCon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        aboutCon = (TextView) findViewById(R.id.ablout_content_tv);
        aboutCon.setText(String.format(getString(R.string.about_tips),AppUtils.getVersionName(this)));
    }
    
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// The check is on release, so finish runs once per back press, and the event still goes to
    	// BaseActivity's own key-up handling.
    	if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
    		finish();
    	}
    	return super.onKeyUp(keyCode, event);
    }
}
