/*
 * Feeds a looping Gallery of recommended games. getCount reports an effectively endless count
 * whenever data exists, and getView maps each position back onto the list with a modulo. Item size
 * depends on the focus flag and the selected position: when focused, the selected item is drawn at
 * maximum size with its info panel, its direct neighbours halfway between maximum and normal, and
 * the rest at normal size. When unfocused, every item is normal size, and setFoucse also switches
 * the gallery's spacing, its background and the mask view held statically by MainActivityN.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotGameAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Compared against the raw, unwrapped gallery position in getView, not the position modulo the
	 * list size. The starting value -1 matches no position.
	 */
	int select = -1;
	private List<RecommendEntity> mData = new ArrayList<RecommendEntity>();
	private boolean isFoucse = false;

	private FinalBitmap mFinalBitmap;
	private Bitmap mLoading;
	private Bitmap mLoadFail;

	private float density = 1;
	int maxwidth;
	int maxheight;
	int normalheight;
	int normalwidth;
	private RelativeLayout.LayoutParams mMaskLayoutParams;
	private Gallery mGallery;

	public HotGameAdapter(Context mContext, Gallery mGallery) {
		super();
		this.mContext = mContext;
		mFinalBitmap = FinalBitmap.create(this.mContext);
		mLoading = BitmapFactory.decodeResource(this.mContext.getResources(),
				R.drawable.loading);
		mLoadFail = BitmapFactory.decodeResource(this.mContext.getResources(),
				R.drawable.load_fail);

		density = ClientHelper.getDensityScale(this.mContext);

		// Maximum sizes are the resource values scaled to 80 percent and then by density, while
		// normal sizes are scaled by density only. For example, a resource value of 300 at density
		// 1.5 gives a maximum of 360 pixels.
		maxwidth = (int) (this.mContext.getResources().getInteger(
				R.integer.recommend_max_w) * 0.8 * density);
		maxheight = (int) (this.mContext.getResources().getInteger(
				R.integer.recommend_max_h) * 0.8 * density);
		normalheight = (int) (this.mContext.getResources().getInteger(
				R.integer.recommend_normal_h) * density);
		normalwidth = (int) (this.mContext.getResources().getInteger(
				R.integer.recommend_normal_w) * density);
		this.mGallery = mGallery;
	}

	/**
	 * A null or empty list reports 0 items, so getView, which divides by the list size, is not
	 * reached.
	 */
	@Override
	public int getCount() {
		// Practically endless so the gallery can scroll around in a loop
		return mData == null || mData.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	/**
	 * Returns the position itself, not the entity. The entity for a position is mData.get(position
	 * % mData.size()).
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelect() {
		return select;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Wraps the endless position onto the list: with 4 entries, position 9 shows entry 1.
		final RecommendEntity cur = mData.get(position % mData.size());
		HotGameItemHolder holder;
		if (convertView == null) {
			holder = new HotGameItemHolder();
			convertView = View.inflate(mContext, R.layout.layout_recommend_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.info_layout);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (HotGameItemHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon
				.getLayoutParams();
		holder.titleText.setText(cur.getTitle());
		holder.contentText.setText(Html.fromHtml(cur.getDesc()));
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentText
				.getLayoutParams();
		// Top margin and info panel are reset first so that a recycled view which last showed the
		// selected item does not keep its raised margin or its visible panel.
		params.topMargin = 0;
		holder.infoLayout.setVisibility(View.GONE);

		if (isFoucse) {
			holder.icon.setBackgroundResource(R.drawable.game_item_unselect);
			if (select - 1 == position || select + 1 == position) {
				// Neighbours one step away get the midpoint of the maximum and normal sizes, for
				// example (360 + 240) / 2 = 300 pixels wide.
				params.width = (maxwidth + normalwidth) / 2;
				params.height = (maxheight + normalheight) / 2;
			} else if (select - 2 == position || select + 2 == position) {
				params.width = normalwidth;
				params.height = normalheight;
			} else if (select - 3 == position || select + 3 == position) {
				params.width = normalwidth;
				params.height = normalheight;
			} else if (select == position) {
				holder.icon.setBackgroundResource(R.drawable.selector);
				params.width = maxwidth;
				params.height = maxheight;
				params.topMargin = 25;
				holder.infoLayout.setVisibility(View.VISIBLE);
			} else {
				params.width = normalwidth;
				params.height = normalheight;
			}
		} else {
			holder.icon.setBackgroundResource(R.drawable.game_item_normal);
			params.width = normalwidth;
			params.height = normalheight;
			holder.infoLayout.setVisibility(View.GONE);
		}

		// The description text is kept as wide as the icon, whichever size was chosen above.
		contentParams.width = params.width;
		holder.contentText.setLayoutParams(contentParams);
		holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.icon.setLayoutParams(params);
		String url = cur.getPic_file();
		// Addresses without an http or https prefix get http so the loader has a full URL.
		if (!url.contains("http://") && !url.contains("https://"))
			url = "http://" + cur.getPic_file();
		mFinalBitmap.display(holder.icon, url, mLoading, mLoadFail);

		return convertView;
	}

	private class HotGameItemHolder {
		ImageView icon;
		RelativeLayout infoLayout;
		TextView titleText;
		TextView contentText;
	}

	public List<RecommendEntity> getmData() {
		return mData;
	}

	public boolean isFoucse() {
		return isFoucse;
	}

	/**
	 * Acts only on a real change. Focusing hides the mask, overlaps items with a negative spacing
	 * of one fifth of the maximum width and requests gallery focus. Unfocusing restores spacing
	 * -15, the transparent background and the mask. The final redraw applies the new sizes in
	 * getView.
	 */
	public void setFoucse(boolean isFoucse) {
		if (this.isFoucse != isFoucse) {
			this.isFoucse = isFoucse;
			if (isFoucse) {
				MainActivityN.recommendMask.setVisibility(View.GONE);
				mGallery.setSpacing(0 - maxwidth / 5);
				mGallery.setBackgroundResource(R.drawable.recommend_bk);
				mGallery.requestFocus();
			} else {
				mGallery.setSpacing(-15);
				mGallery.setBackgroundResource(R.drawable.tran_bk);
				MainActivityN.recommendMask.setVisibility(View.VISIBLE);
				// The mask's layout params are fetched and set to the normal height only on the
				// first unfocus. Later calls keep the cached object and do not apply it again.
				if (mMaskLayoutParams == null) {
					mMaskLayoutParams = (RelativeLayout.LayoutParams) MainActivityN.recommendMask
							.getLayoutParams();
					mMaskLayoutParams.height = normalheight;
					MainActivityN.recommendMask
							.setLayoutParams(mMaskLayoutParams);
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Redraws and requests gallery focus only when the index changes, so repeated calls with the
	 * same position do nothing.
	 */
	public void setSelect(int select) {

		if (this.select != select) {
			this.select = select;
			notifyDataSetChanged();
			mGallery.requestFocus();
		}
	}

	public void setmData(List<RecommendEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

}
