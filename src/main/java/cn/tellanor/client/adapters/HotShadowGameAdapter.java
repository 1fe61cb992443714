/*
 * Supplies a looping Gallery with recommended game images, all drawn at one fixed size. getCount
 * is effectively endless whenever data exists, and getView wraps each position onto the list with
 * a modulo. Each image is loaded through FinalBitmap with loading and failure placeholder bitmaps.
 * The LoadImageComplete callback given to the constructor is passed along with every display call.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class HotShadowGameAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts at -1. setSelect replaces it and triggers a redraw even when the value is unchanged.
	 */
	int select = -1;
	private List<RecommendEntity> mData = new ArrayList<RecommendEntity>();

	private FinalBitmap mFinalBitmap;
	private Bitmap mLoading;
	private Bitmap mLoadFail;

	private float density = 1;

	private BitmapDisplayConfig.LoadImageComplete mLoadImageComplete;

	public HotShadowGameAdapter(Context mContext,
			BitmapDisplayConfig.LoadImageComplete mLoadImageComplete) {
		super();
		this.mContext = mContext;
		mFinalBitmap = FinalBitmap.create(this.mContext);
		mLoading = BitmapFactory.decodeResource(this.mContext.getResources(),
				R.drawable.loading);
		mLoadFail = BitmapFactory.decodeResource(this.mContext.getResources(),
				R.drawable.load_fail);
		this.mLoadImageComplete = mLoadImageComplete;

		density = ClientHelper.getDensityScale(this.mContext);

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
		// With 5 entries, position 12 maps to entry 2.
		final RecommendEntity cur = mData.get(position % mData.size());
		HotShadowGameItemHolder holder;
		if (convertView == null) {
			holder = new HotShadowGameItemHolder();
			convertView = View.inflate(mContext, R.layout.layout_recommend_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.info_layout);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.game_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (HotShadowGameItemHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon
				.getLayoutParams();
		holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
		// The size is fixed at 240 by 135 scaled by density, for example 480 by 270 pixels at
		// density 2. It is written on every call so recycled views match.
		params.width = (int) (240 * density);
		params.height = (int) (135 * density);
		// The info panel stays hidden for every item here.
		holder.infoLayout.setVisibility(View.GONE);

		holder.icon.setLayoutParams(params);
		String url = cur.getPic_file();
		// Adds the http prefix when the picture path has neither http nor https.
		if (!url.contains("http://") && !url.contains("https://"))
			url = "http://" + cur.getPic_file();
		// The completion callback from the constructor goes with each image request.
		mFinalBitmap.display(holder.icon, url, mLoading, mLoadFail,
				mLoadImageComplete);

		return convertView;
	}

	private class HotShadowGameItemHolder {
		ImageView icon;
		RelativeLayout infoLayout;
		TextView nameText;
	}

	public List<RecommendEntity> getmData() {
		return mData;
	}

	public void setSelect(int select) {
		this.select = select;
		notifyDataSetChanged();

	}

	public void setmData(List<RecommendEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}
}
