/*
 * Full-screen pager over the pictures of GameDetailActivity.gameDetail, starting at the intent's
 * "postion_flag" index. The activity loads each page's image when that page is selected, into the
 * view PicPagerAdapter keeps for that index. getPicUrl picks the address variant, and a label
 * shows the position, such as "3/5". Key masks 512 and 256 step forward and back on key down; back
 * or mask 8192 closes the screen on key up.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellanor.client.adapters.PicPagerAdapter;
import cn.tellanor.client.entity.GameDetailPicEntity;
import cn.tellanor.qipo10.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private PicPagerAdapter adapter;
	private ViewPager viewPager;
	private TextView flagTv;
	private FinalBitmap bitmap;
	private List<GameDetailPicEntity> pics;
	private int startPosition = 0;
	private int category = 0;

	/**
	 * Type 2 gets a fixed suffix appended to the file address. Type 3 swaps "small" for "big",
	 * except in category 2, where the original address is kept. Any other type is used as is.
	 */
	private String getPicUrl(int position) {
		GameDetailPicEntity entity = pics.get(position);
		int pic_type = entity.getPic_type();
		String url = entity.getPic_file();
		if (2 == pic_type) {
			url += "@1280w_90Q_1x.jpg";
		} else if (3 == pic_type) {
			url = url.replace("small", "big");
			if (2 == category) {
				url = pics.get(position).getPic_file();
			}
		}
		return url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		flagTv = (TextView) findViewById(R.id.flag_tv);
		viewPager.setOnPageChangeListener(this);
		bitmap = FinalBitmap.create(this);
		startPosition = getIntent().getIntExtra("postion_flag", 0);
		category = getIntent().getIntExtra("category", 0);
		pics = GameDetailActivity.gameDetail.getPics();
		adapter = new PicPagerAdapter(this, pics);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startPosition);
		// setCurrentItem fires onPageSelected only when the page changes, so for index 0 the label
		// and first image are set here by hand.
		if (startPosition == 0) {
			flagTv.setText((startPosition + 1) + "/" + pics.size());
			View view = adapter.getmViews().get(0);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.pic_item_image);
			bitmap.display(imageView, getPicUrl(0));
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key_code = KeyMapper.getKeyCode(event);
		boolean result = true;
		int keyMask = KeyMapper.keyMap.get(key_code);

		if (512 == keyMask) {
			// Clamped to the last page: with 5 pictures on index 4, the next step stays on 4, and
			// the previous step likewise stops at 0. Both cases consume the event.
			this.viewPager.setCurrentItem(Math.min(
					this.viewPager.getCurrentItem() + 1, this.viewPager
							.getAdapter().getCount() - 1));
		} else if (256 == keyMask) {
			this.viewPager.setCurrentItem(Math.max(
					this.viewPager.getCurrentItem() - 1, 0));
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		int key_code = KeyMapper.getKeyCode(event);

		int keyMask = KeyMapper.keyMap.get(key_code);

		switch (keyMask) {
		case 8192:
			finish();
			result = true;
			break;
		}
		return result ? true : super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		flagTv.setText((index + 1) + "/" + pics.size());
		View view = adapter.getmViews().get(index);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.pic_item_image);
		bitmap.display(imageView, getPicUrl(index));
	}
}
