/*
 * Sizes a ListView to fit all of its rows. Each adapter view is created and measured without
 * limits, the heights are summed with the dividers between rows, and the widest row becomes the
 * width.
 */
package cn.tellanor.client.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 动态设置ListView高度
 */
public class ListViewUtils
{

    /**
     * 根据ListView的适配器计算高度后重置ListView大小
     */
    public static void setListHeight(ListView listView)
    {
        try
        {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null)
            {
                int totalHeight = 0;
                int maxWidth = 0;
                for (int i = 0; i < listAdapter.getCount(); i++)
                {
                    View listItem = listAdapter.getView(i, null, listView);
                    if (listItem != null)
                    {
                        // Zero specs mean UNSPECIFIED, so each row reports its natural size
                        // whatever the list's width.
                        listItem.measure(0, 0);
                        maxWidth = Math.max(maxWidth, listItem.getMeasuredWidth());
                        totalHeight += listItem.getMeasuredHeight();
                    }

                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // n rows have n-1 dividers, e.g. 3 rows of 50px with a 2px divider give 154; an
                // empty adapter gives 0.
                totalHeight += listView.getDividerHeight()
                        * Math.max(listAdapter.getCount() - 1, 0);
                params.height = totalHeight;
                params.width = maxWidth;
                listView.setLayoutParams(params);
            }
        }
        catch (Exception ex)
        {
            // 测量失败时忽略
        }
    }
}
