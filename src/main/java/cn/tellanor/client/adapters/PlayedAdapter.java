/*
 * Feeds a Gallery with played-game thumbnails as a strip that seems endless: getCount reports
 * Integer.MAX_VALUE whenever there is data, and getView folds each position back into the list
 * with a modulo. Two pieces of state set the look. The focus flag comes from setFoucse, which also
 * restyles the Gallery and the history mask held statically by MainActivityN. The raw selected
 * position comes from setSelect. Both setters and setmData call notifyDataSetChanged, so every
 * visible cell is rebuilt and resized from that state.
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
import android.widget.RelativeLayout;

import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PlayedAdapter extends BaseAdapter {

    private List<PlayedEntity> mData = new ArrayList<PlayedEntity>();

    private Context mContext;
    private FinalBitmap mFinalBitmap;
    private Bitmap mLoading;
    private Bitmap mLoadFail;
    private float density = 1;
    private boolean isFoucse = false;
    private RelativeLayout.LayoutParams mMaskLayoutParams;
    private Gallery mGallery;
    int normalwidth;
    int normalheight;
    int maxwidth;
    int maxheight;
    /**
     * Raw Gallery position of the selected cell. It stays -1 until setSelect is called, so at
     * first no cell matches it.
     */
    int select = -1;

    public PlayedAdapter(Context context, Gallery gallery) {
        mContext = context;
        mFinalBitmap = FinalBitmap.create(mContext);
        mLoading = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.loading);
        mLoadFail = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.load_fail);
        density = ClientHelper.getDensityScale(mContext);

        // Pixel sizes are worked out once here. For example, a resource value of 300 at density
        // 1.5 gives maxwidth (int)(300*0.8*1.5) = 360. The normal sizes skip the 0.8 factor.
        maxwidth=(int)(mContext.getResources().getInteger(R.integer.history_max_w)*0.8*density);
        maxheight=(int)(mContext.getResources().getInteger(R.integer.history_max_h)*0.8*density);
        normalheight=(int)(mContext.getResources().getInteger(R.integer.history_normal_h)*density);
        normalwidth=(int)(mContext.getResources().getInteger(R.integer.history_normal_w)*density);
        mGallery = gallery;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells, so getView never takes a modulo by zero.
        // Otherwise the strip has no practical end.
        return (mData == null || mData.size() == 0) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity; callers reach the entity through getmData
        // and a modulo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelect() {
        return select;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        PlayedHolder holder;
        // The modulo keeps the index in range: with 4 entries, Gallery position 10 shows entry 10
        // % 4 = 2.
        final PlayedEntity entity = mData.get(position % mData.size());
        if (view == null) {
            holder = new PlayedHolder(this);
            view = View.inflate(mContext, R.layout.layout_recommend_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.game_icon);
            holder.infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);


            view.setTag(holder);
        } else {
            holder = (PlayedHolder) view.getTag();
        }

        // This LayoutParams object is changed in place and set back below. Every branch must
        // therefore assign both width and height, or a reused view keeps its old size.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)holder.icon.getLayoutParams();


        if(isFoucse){
            holder.icon.setBackgroundResource(R.drawable.selector);
        }else{
            holder.icon.setBackgroundResource(R.drawable.game_item_normal);
        }

        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.infoLayout.setVisibility(View.GONE);

        // Items next to the selected one get an intermediate size
        if(isFoucse){
            holder.icon.setBackgroundResource(R.drawable.history_item_unselect);
            // select and position are both raw Gallery positions, not folded by modulo, so the
            // distance compares positions in the endless strip.
            if(select-1==position||select+1==position){
                // For example, a max of 360 and a normal of 200 give a neighbour width of
                // (360+200)/2 = 280.
                params.width=(maxwidth+normalwidth)/2;
                params.height=(maxheight+normalheight)/2;
                }else if(select-2==position||select+2==position){

                params.width=normalwidth;
                params.height=normalheight;
            }else if(select-3==position||select+3==position){
                params.width=normalwidth;
                params.height=normalheight;
            }else if(select==position){
                holder.icon.setBackgroundResource(R.drawable.selector);
                params.width=maxwidth;
                params.height=maxheight;
            }else{
                params.width=normalwidth;
                params.height=normalheight;
            }
        }else{
            holder.icon.setBackgroundResource(R.drawable.game_item_normal);
            params.width=normalwidth;
            params.height=normalheight;
        }

        holder.icon.setLayoutParams(params);

        // A game id of -1 marks a placeholder entry, which shows a local picture instead of a
        // download.
        if (-1 == entity.getGame_id()) {
            holder.icon.setImageResource(R.drawable.no_play_pic);
        } else {
            String httpPattern = "http://";

            String url = entity.getTitle_pic();

            if (!entity.getTitle_pic().contains(httpPattern) && !entity.getTitle_pic().contains("https://")) {
                url = httpPattern + entity.getTitle_pic();
            }
            mFinalBitmap.display(holder.icon, url, mLoading, mLoadFail);

        }
        return view;
    }

    public List<PlayedEntity> getmData() {
        return mData;
    }

    public boolean isFoucse() {
        return isFoucse;
    }

    /**
     * The body runs when the flag changes, and also while the mask params are still null. So the
     * first call with false always sets the history mask to 1.5 times the normal height, once.
     * Until that unfocused branch has run, repeated calls with true redo the focused setup each
     * time.
     */
    public void setFoucse(boolean isFoucse) {
        if (this.isFoucse != isFoucse || mMaskLayoutParams == null) {
            this.isFoucse = isFoucse;
            if (isFoucse) {
                mGallery.setBackgroundResource(R.drawable.history_bk);
                mGallery.requestFocus();
                // A negative spacing of a fifth of the max width makes neighbouring cells overlap;
                // the unfocused strip uses a fixed -15 instead.
                mGallery.setSpacing(0-maxwidth/5);
                MainActivityN.historyMask.setVisibility(View.GONE);
            } else {
                MainActivityN.historyMask.setVisibility(View.VISIBLE);
                mGallery.setBackgroundResource(R.drawable.tran_bk);
                mGallery.setSpacing(-15);
                if (mMaskLayoutParams == null) {
                    mMaskLayoutParams = (RelativeLayout.LayoutParams) MainActivityN.historyMask
                            .getLayoutParams();
                    mMaskLayoutParams.height = (int) (1.5 * normalheight);
                    MainActivityN.historyMask.setLayoutParams(mMaskLayoutParams);
                }
            }

            notifyDataSetChanged();
        }
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up after the next notify.
     * A null list yields an empty strip.
     */
    public void setmData(List<PlayedEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
}
