/*
 * Supplies a Gallery with fixed-size ImageViews, one per screenshot entry, each loaded from its
 * pic_file through FinalBitmap with shared loading and failure bitmaps. The focus flag and the
 * selected position together decide which single item gets the selector background. Each setter
 * triggers a redraw, so the screen must update both as focus and selection move.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.tellanor.client.entity.GameDetailPicEntity;
import cn.tellanor.client.utils.DensityUtils;
import cn.tellanor.qipo10.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Screenshot strip of the game detail screen, one picture per entry of the game's pics. The
 * selected picture is highlighted only while the strip has the focus.
 */
public class GameDetailImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<GameDetailPicEntity> mPicArray;
	private FinalBitmap mFinalBitmap;
	/**
	 * Placeholder bitmaps are decoded once here and shared by every item.
	 */
	private Bitmap mLoading;
	private Bitmap mLoadFail;
	private boolean isFoucse = false;
	private int mSelectPostion = 0;
	private int width;
	private int height;

	public GameDetailImageAdapter(Context context) {
		mContext = context;
		mFinalBitmap = FinalBitmap.create(mContext);
		mLoading = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.loading);
		mLoadFail = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.load_fail);
		// 240 by 135 dp is a 16:9 frame, converted to pixels for this screen's density.
		width = DensityUtils.dpToPx(mContext, 240);
		height = DensityUtils.dpToPx(mContext, 135);
	}

	@Override
	public int getCount() {
		// Zero until setmPicArray supplies a list, so the Gallery can be attached before the data
		// arrives.
		return mPicArray == null ? 0 : mPicArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mPicArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// Gallery.LayoutParams because the views are children of a Gallery; FIT_XY stretches
			// every picture to fill the 16:9 frame.
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The 3-pixel padding leaves a margin where the background shows around the picture.
			imageView.setPadding(3, 3, 3, 3);
		} else {
			imageView = (ImageView) convertView;
		}
		// Both conditions must hold, so with focus away no item is highlighted, whatever
		// mSelectPostion holds.
		if (isFoucse && position == mSelectPostion) {
			imageView.setBackgroundResource(R.drawable.selector);
		} else {
			imageView.setBackgroundResource(R.drawable.game_item_normal);
		}
		// Also called for recycled views, so a reused view is given this position's picture.
		mFinalBitmap.display(imageView, mPicArray.get(position).getPic_file(),
				mLoading, mLoadFail);
		return imageView;
	}

	public void setmPicArray(List<GameDetailPicEntity> mPicArray) {
		this.mPicArray = mPicArray;
		notifyDataSetChanged();
	}

	public void setFoucse(boolean isFoucse) {
		this.isFoucse = isFoucse;
		notifyDataSetChanged();
	}

	public void setmSelectPostion(int mSelectPostion) {
		this.mSelectPostion = mSelectPostion;
		notifyDataSetChanged();
	}
}
