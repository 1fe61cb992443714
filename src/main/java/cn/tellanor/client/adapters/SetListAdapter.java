/*
 * Builds the settings list from the set_array resource, one row per entry, with a value shown on
 * some rows. Row 0 shows the server name, row 1 the text given to the constructor, and row 4 the
 * update text, which starts as the app version name. Both setters redraw the list, so a changed
 * value appears at once.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.qipo10.R;

/**
 * 列表格式的机器设置ListView 的适配器
 *
 * @ClassName SetListAdapter.java
 */
public class SetListAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mTipsArray;

    private String mItem1Str; // 第二个item显示的字符串
    private String mUpdateProgressStr = "";
    /**
     * Starts empty and is the value shown on row 0.
     */
    private String servername = "";

    public SetListAdapter(Context context, String item1Str) {
        mContext = context;
        mTipsArray = mContext.getResources().getStringArray(R.array.set_array);
        mItem1Str = item1Str;
        // Until setmUpdateProgressStr is called, row 4 shows the installed version name.
        mUpdateProgressStr = AppUtils.getVersionName(mContext);
    }

    @Override
    public int getCount() {
        return mTipsArray.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SetListHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.layout_set_item, null);
            holder = new SetListHolder(this);
            holder.tipsTv = (TextView) view.findViewById(R.id.tips_tv);
            holder.itemTv = (TextView) view.findViewById(R.id.item_tv);
            view.setTag(holder);
        } else {
            holder = (SetListHolder) view.getTag();
        }
        holder.tipsTv.setText(mTipsArray[position]);
        // Hidden first so a reused view never keeps the value of another row; only the cases below
        // show it again.
        holder.itemTv.setVisibility(View.GONE);
        switch (position) {
            case 0:
                holder.itemTv.setVisibility(View.VISIBLE);
                holder.itemTv.setText(servername);
                break;
            case 1:
                holder.itemTv.setVisibility(View.VISIBLE);
                holder.itemTv.setText(mItem1Str);
                break;
            // Rows 2 and 3, and any row after 4, fall to the default case and show only their
            // title.
            case 4:
                holder.itemTv.setVisibility(View.VISIBLE);
                holder.itemTv.setText(mUpdateProgressStr);
                break;
            default:
                break;
        }
        return view;
    }

    public String getmItem1Str() {
        return mItem1Str;
    }

    public String getmUpdateProgressStr() {
        return mUpdateProgressStr;
    }

    public void setmItem1Str(String mItem1Str) {
        this.mItem1Str = mItem1Str;
        notifyDataSetChanged();
    }

    public void setmUpdateProgressStr(String mUpdateProgressStr) {
        this.mUpdateProgressStr = mUpdateProgressStr;
        notifyDataSetChanged();
    }

}
