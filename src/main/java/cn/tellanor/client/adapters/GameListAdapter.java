/*
 * Turns a list of GameEntity into tiles from layout_recommend_item, each showing the game name and
 * a title picture loaded through FinalBitmap with shared placeholders. The list is held by
 * reference and returned as-is by getmData.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellanor.client.entity.GameEntity;
import cn.tellanor.qipo10.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Game tiles of a package or of one category: title picture and name, one tile per game, in the
 * order given. No data gives no tiles.
 */
public class GameListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GameEntity> mData;
	private FinalBitmap mFinalBitmap;
	private Bitmap mLoading;
	private Bitmap mLoadFail;

	/**
	 * The placeholders are decoded once per adapter and reused for every tile.
	 */
	public GameListAdapter(Context context) {
		mContext = context;
		mFinalBitmap = FinalBitmap.create(mContext);
		mLoading = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.loading);
		mLoadFail = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.load_fail);
	}

	@Override
	public int getCount() {
		// A null list, either before setmData or after setting null, gives zero tiles.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameEntity game = mData.get(position);
		GameItemHolder holder;
		if (convertView == null) {
			holder = new GameItemHolder();
			convertView = View.inflate(mContext, R.layout.layout_recommend_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.game_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (GameItemHolder) convertView.getTag();
		}
		// The background is reset to the normal frame on every bind, including recycled tiles.
		holder.icon.setBackgroundResource(R.drawable.game_item_normal);
		holder.nameText.setText(game.getGame_name());
		// A recycled tile gets a new request for this game's picture.
		mFinalBitmap.display(holder.icon, game.getTitle_pic(), mLoading, mLoadFail);
		return convertView;
	}

	private class GameItemHolder {
		ImageView icon;
		TextView nameText;
	}

	public List<GameEntity> getmData() {
		return mData;
	}

	public void setmData(List<GameEntity> mData) {
		// notifyDataSetChanged makes the view call getCount and getView again for the new list.
		this.mData = mData;
		notifyDataSetChanged();
	}
}
