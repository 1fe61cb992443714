/*
 * A plain Gallery whose only change is drawing order: the selected visible child is drawn last, so
 * it overlaps its neighbours.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class TellanorGallery1 extends Gallery {

    public TellanorGallery1(Context context) {
        super(context);
    }

    public TellanorGallery1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TellanorGallery1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The framework consults this only when children drawing order is enabled, and these
     * constructors do not enable it themselves.
     */
    @Override
    protected int getChildDrawingOrder(int childcount, int drawingIndex) {
        // 获取选中的Item的offset
        int selectedOffset = getSelectedItemPosition() - getFirstVisiblePosition();
        // Same mapping as in TellanorGallery. When the offset is negative, the order is left
        // unchanged.
        return (selectedOffset >= 0) && (drawingIndex >= selectedOffset) ? childcount - 1 - drawingIndex + selectedOffset : drawingIndex;
    }
}
