/*
 * Shows each entry of the set_array string resource as a tile and enlarges the tile at the
 * position passed to setmSelectPostion. The setter redraws the list, so tile sizes follow the
 * selection.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

public class SetAdapter extends BaseAdapter {

    private String[] mArray;

    private Context mContext;
    /**
     * A value of -1 leaves every tile at its normal size.
     */
    private int mSelectPostion = -1;

    public SetAdapter(Context context) {
        mContext = context;
        mArray = mContext.getResources().getStringArray(R.array.set_array);
    }

    @Override
    public int getCount() {
        return mArray.length;
    }

    @Override
    public Object getItem(int position) {
        return mArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SetHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.layout_setitem, null);
            holder = new SetHolder(this);
            holder.centerTv = (TextView) view.findViewById(R.id.item_center_tv);
            holder.bottomTv = (TextView) view.findViewById(R.id.item_bottom_tv);
            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            view.setTag(holder);
        } else {
            holder = (SetHolder) view.getTag();
        }
        // The cast needs root_layout to have LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rootLayout.getLayoutParams();
        if (mSelectPostion == position) {
            // These are raw pixels, not scaled by density. The selected tile is 228 by 200 and the
            // others are 184 by 162, about 1.24 times smaller in each direction.
            params.width = 228;
            params.height = 200;
        } else {
            params.width = 184;
            params.height = 162;
        }
        holder.rootLayout.setLayoutParams(params);
        holder.centerTv.setText(mArray[position]);
        return view;
    }

    public int getmSelectPostion() {
        return mSelectPostion;
    }

    public void setmSelectPostion(int mSelectPostion) {
        this.mSelectPostion = mSelectPostion;
        notifyDataSetChanged();
    }

}
