/*
 * Supplies cells for a second played-games Gallery in the same endless style, repeating the list
 * by modulo under a count of Integer.MAX_VALUE. The cell at the raw position passed to setSelect
 * is drawn large and pushed down by a negative bottom margin; every other cell is drawn small.
 * Image loads go through FinalBitmap and hand over the callback given to the constructor.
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

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PlayedShadowAdapter extends BaseAdapter {

    private List<PlayedEntity> mData = new ArrayList<PlayedEntity>();

    private float density = 1;
    private Context mContext;
    private FinalBitmap mFinalBitmap;

    private BitmapDisplayConfig.LoadImageComplete mLoadImageComplete;
    private Bitmap mLoading;
    private Bitmap mLoadFail;
    /**
     * Raw Gallery position, not folded, so only one cell in the endless strip can match it; -1
     * matches none.
     */
    int select = -1;

    public PlayedShadowAdapter(Context context,
                               BitmapDisplayConfig.LoadImageComplete mLoadComplete) {
        mContext = context;
        mFinalBitmap = FinalBitmap.create(mContext);
        mLoading = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading);
        mLoadFail = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.load_fail);
        mLoadImageComplete = mLoadComplete;
        density = ClientHelper.getDensityScale(mContext);
    }

    @Override
    public int getCount() {
        return (mData == null || mData.size() == 0) ? 0 : Integer.MAX_VALUE;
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
    public View getView(int position, View view, ViewGroup parent) {

        PlayedShadowHolder holder;
        // getCount returns zero for an empty or null list, so this modulo only runs when there is
        // at least one entry.
        PlayedEntity entity = mData.get(position % mData.size());
        if (view == null) {
            holder = new PlayedShadowHolder(this);
            view = View.inflate(mContext, R.layout.layout_recommend_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.game_icon);
            holder.infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);

            holder.gameName = (TextView) view.findViewById(R.id.game_name_tv);
            view.setTag(holder);
        } else {
            holder = (PlayedShadowHolder) view.getTag();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
        if (select == position) {
            // Sizes are in dp times density. At density 1.5 the selected cell is 440 by 247 pixels
            // and the others are 246 by 138. The -55 margin is not scaled.
            params.width = (int) (293.6 * density);
            params.height = (int) (164.8 * density);
            // Only the selected item sinks by 55; the others get their margin back below.
            params.bottomMargin = -55;
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.infoLayout.setVisibility(View.GONE);

        } else {
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

            params.width = (int) (164 * density);
            params.height = (int) (92 * density);
            params.bottomMargin = 0;
            holder.infoLayout.setVisibility(View.GONE);
        }
        holder.icon.setLayoutParams(params);
        // An id of -1 shows the local no-play picture, and the completion callback is not passed
        // for that cell.
        if (-1 == entity.getGame_id()) {
            holder.icon.setImageResource(R.drawable.no_play_pic);
        } else {
            String httpPattern = "http://";

            String url = entity.getTitle_pic();

            if (!entity.getTitle_pic().contains(httpPattern) && !entity.getTitle_pic().contains("https://")) {
                url = httpPattern + entity.getTitle_pic();
            }

            mFinalBitmap.display(holder.icon, url, mLoading, mLoadFail, mLoadImageComplete);
        }

        return view;
    }

    public List<PlayedEntity> getmData() {
        return mData;
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list object itself and logs its size before the redraw, so the list must
     * be non-null here.
     */
    public void setmData(List<PlayedEntity> mData) {
        this.mData = mData;
        Logger.log("玩过的游戏==>" + mData.size());
        notifyDataSetChanged();
    }

}
