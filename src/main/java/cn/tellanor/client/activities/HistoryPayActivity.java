/*
 * Shows payment history in two pages, coin and card, in a ViewPager whose fragments come from
 * HistoryFragmentAdapter. Tab clicks, page swipes and remote keys all move the pager.
 * onPageSelected restyles the tabs and starts the matching fragment's load, with type 1 for coins
 * or 2 for cards. Keys with masks 1 and 2 page through the current fragment's list.
 */
package cn.tellanor.client.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.tellanor.client.adapters.HistoryFragmentAdapter;
import cn.tellanor.qipo10.R;

@SuppressLint("ResourceAsColor")
public class HistoryPayActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView coinTab;

	private TextView cardTab;

	private ViewPager pager;
	private HistoryFragmentAdapter fragmentAdapter;

	/**
	 * Index 0 highlights the coin tab and any other index highlights the card tab, by swapping
	 * text size and background.
	 */
	private void updateTabs(int index) {
		if (index == 0) {
			coinTab.setTextSize(getResources().getInteger(
					R.integer.history_select));
			cardTab.setTextSize(getResources().getInteger(
					R.integer.history_normal));
			coinTab.setBackgroundResource(R.drawable.hisory_item_select);
			cardTab.setBackgroundResource(R.drawable.hisory_item_normal);
		} else {
			cardTab.setTextSize(getResources().getInteger(
					R.integer.history_select));
			coinTab.setTextSize(getResources().getInteger(
					R.integer.history_normal));
			cardTab.setBackgroundResource(R.drawable.hisory_item_select);
			coinTab.setBackgroundResource(R.drawable.hisory_item_normal);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_lab1:
			pager.setCurrentItem(0);
			break;
		case R.id.history_lab2:
			pager.setCurrentItem(2);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		pager = (ViewPager) findViewById(R.id.history_pager);
		coinTab = (TextView) findViewById(R.id.history_lab1);
		coinTab.setOnClickListener(this);
		cardTab = (TextView) findViewById(R.id.history_lab2);
		cardTab.setOnClickListener(this);
		fragmentAdapter = new HistoryFragmentAdapter(this,getSupportFragmentManager());
		pager.setAdapter(fragmentAdapter);
		pager.setOnPageChangeListener(this);
		// Setting the adapter raises no onPageSelected for the first page, so the coin history is
		// started and the tabs styled directly.
		fragmentAdapter.getmCoinHistoryFragment().startWithType(1,this);
		updateTabs(0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateTabs(position);
		switch (position) {
		case 0:
			fragmentAdapter.getmCoinHistoryFragment().startWithType(1,this);
			break;
		case 1:
			fragmentAdapter.getmCardHistoryFragment().startWithType(2,this);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the event. Other keys are mapped to KeyMapper
		// masks and are then still passed to the base class.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
			int translatedKeyCode = KeyMapper.getKeyCode(event);
			int keyMask = KeyMapper.keyMap.get(translatedKeyCode);
			switch (keyMask) {
			// Mask 1 pages the visible fragment with false, and mask 2 with true.
			case 1:
				if(pager.getCurrentItem()==0){
					fragmentAdapter.getmCoinHistoryFragment().changePage(this,false);
				}else{
					fragmentAdapter.getmCardHistoryFragment().changePage(this,false);
				}
				
				break;
			case 2:
				if(pager.getCurrentItem()==0){
					fragmentAdapter.getmCoinHistoryFragment().changePage(this,true);
				}else{
					fragmentAdapter.getmCardHistoryFragment().changePage(this,true);
				}
				break;
			// Masks 256 and 512 move one page left or right, clamped at the ends: at page 0 a left
			// press stays at max(0, -1) = 0.
			case 256:
				pager.setCurrentItem(Math.max(0, pager.getCurrentItem()-1));
				break;
			case 512:
				pager.setCurrentItem(Math.min(pager.getChildCount()-1,pager.getCurrentItem()+1 ));
				break;
			default:
				break;
			}
			
			result=super.onKeyUp(keyCode, event);
		}
		return result;
	}

}
