/*
 * Copies the measured height of the dialog's content layout onto the layout params of two side
 * images, so the decoration matches content whose height is only known after layout.
 */
package cn.tellanor.client.activities;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 输入框第一次绘制前执行一次：内容量出高度后，把左右两侧的装饰图拉到与内容同高。
 */
class InputDialogPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameActivity activity;
    final RelativeLayout contentLayout;
    final ImageView leftImg;
    final ImageView rightImg;

    InputDialogPreDrawListener(GameActivity activity, RelativeLayout contentLayout, ImageView leftImg, ImageView rightImg) {
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.leftImg = leftImg;
        this.rightImg = rightImg;
    }

    @Override
    public boolean onPreDraw() {
        // 先移除自己，只在第一次绘制时调整。
        contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // By the pre-draw pass the layout has been measured, so getHeight returns the real height;
        // read earlier, such as in onCreate, it would be 0.
        int height = contentLayout.getHeight();
        ViewGroup.LayoutParams leftParams = leftImg.getLayoutParams();
        leftParams.height = height;
        leftImg.setLayoutParams(leftParams);
        ViewGroup.LayoutParams rightParams = rightImg.getLayoutParams();
        rightParams.height = height;
        rightImg.setLayoutParams(rightParams);
        // Returning true lets drawing go on; setLayoutParams requests a new layout, which applies
        // the new heights.
        return true;
    }
}
