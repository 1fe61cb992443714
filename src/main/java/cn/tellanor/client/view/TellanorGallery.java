/*
 * A Gallery that draws the selected child above its neighbours and, on focus changes, resizes
 * visible children around a remembered position. Normal and maximum item sizes come from integer
 * resources at construction and can be replaced through setters. setFocus(false) shrinks every
 * child to normal size. setFocus(true) makes the child at lastselected maximum size, its direct
 * neighbours a midpoint size, and the next two on each side normal size. The constructor also
 * installs focus and selection listeners built around this gallery, and transformImageBitmap
 * builds a camera-based rotation matrix for a single child.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.GalleryItemSelectListener;
import cn.tellanor.qipo10.R;

public class TellanorGallery extends Gallery {

    // 以下是动画的效果设置
    // 摄像机
    private Camera mCamera = new Camera();

    // 最大角度
    private int mMaxRotationAngle = 60;

    // 移动的最大值
    private int mMaxZoom = -300;

    /**
     * Held from the three-argument constructor, which both shorter constructors delegate to.
     */
    private Context context = null;

    int normalwidth = 0;
    int normalheight = 0;
    int maxwidth = 0;
    int maxheight = 0;
    /**
     * Both ids start at -1 until set and are only stored and returned here.
     */
    private int infoId = -1;
    private int contentId = -1;
    private int isFoucseFlag = 0;

    private GalleryItemSelectListener onGalleryItemSelectListener;
    /**
     * Child index used by setFocus(true) as the centre of the enlarged group; it is
     * package-visible, so code outside this class can update it.
     */
    int lastselected = 0;

    public TellanorGallery(Context context) {
        this(context, null, 0);
    }

    public TellanorGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TellanorGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        normalwidth = getResources().getInteger(R.integer.gallery_recommand_item_normal_width);
        normalheight = getResources().getInteger(R.integer.gallery_recommand_item_normal_height);
        maxwidth = getResources().getInteger(R.integer.gallery_recommand_item_max_width);
        maxheight = getResources().getInteger(R.integer.gallery_recommand_item_max_height);
        // With static transformations off, the Gallery applies no per-child transformation matrix
        // from this view when drawing.
        setStaticTransformationsEnabled(false);
        // 循环执行getChildDrawingOrder方法
        setChildrenDrawingOrderEnabled(true);

        setOnFocusChangeListener(new GalleryFocusChangeListener(this));
        setOnItemSelectedListener(new GalleryItemSelectedListener(this));
    }

    /**
     * Horizontal middle of the content area in this view's coordinates; for width 1000 and padding
     * 20 left and 40 right it gives (1000-60)/2+20 = 490.
     */
    private int getCenterOfCoverflow() {
        return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2 + this.getPaddingLeft();
    }

    private static int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * The camera always moves 100 along z; below the maximum angle it also moves mMaxZoom + 1.5 ×
     * |angle|. For angle 20 that is -300+30 = -270, a total of -170; at 0 the total is -200; at 60
     * or more it stays 100. The pre- and post-translates by half the child's layout-param size
     * make the rotation pivot on the child's centre. save and restore keep camera changes from
     * piling up across calls.
     */
    private void transformImageBitmap(View child, Transformation t, int rotationAngle) {

        mCamera.save();
        final Matrix imageMatrix = t.getMatrix();
        final int imageHeight = child.getLayoutParams().height;
        final int imageWidth = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        mCamera.translate(0.0f, 0.0f, 100.0f);

        // As the angle of the view gets less, zoom in
        if (rotation < mMaxRotationAngle) {
            float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
            mCamera.translate(0.0f, 0.0f, zoomAmount);
        }

        // 在Y轴上旋转，对应图片竖向向里翻转。
        // 如果在X轴上旋转，则对应图片横向向里翻转。
        mCamera.rotateY(rotationAngle);
        mCamera.getMatrix(imageMatrix);
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
        mCamera.restore();
    }

    /**
     * 让选中的Item最后绘制，显示在最上层
     */
    @Override
    protected int getChildDrawingOrder(int childcount, int drawingIndex) {
        // 获取选中的Item的offset
        int selectedOffset = getSelectedItemPosition() - getFirstVisiblePosition();
        // Children from the selected one onward are drawn in reverse. With 5 children and offset
        // 2, drawing indices 0..4 map to 0,1,4,3,2, so the selected child is drawn last and sits
        // on top. A negative offset, or one at or beyond the child count, leaves the order
        // unchanged.
        return (selectedOffset >= 0) && (drawingIndex >= selectedOffset) ? childcount - 1 - drawingIndex + selectedOffset : drawingIndex;
    }

    public int getContentId() {
        return contentId;
    }

    public int getInfoId() {
        return infoId;
    }

    public int getMaxheight() {
        return maxheight;
    }

    public int getMaxwidth() {
        return maxwidth;
    }

    public int getNormalheight() {
        return normalheight;
    }

    public int getNormalwidth() {
        return normalwidth;
    }

    public GalleryItemSelectListener getOnGalleryItemSelectListener() {
        return onGalleryItemSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * Works on child indices, not adapter positions, and children further than three away from
     * lastselected keep whatever size they already had.
     */
    public void setFocus(boolean hasFocus) {

        Logger.log((this.getLastVisiblePosition() - this.getFirstVisiblePosition()+2) + "TellanorGallery.this.getChildCount()=1=>" + this.getChildCount());
        if (!hasFocus) {
            Log.e("", "lose focus");
            for (int i = 0; i < this.getChildCount(); i++) {
                this.getChildAt(i).setLayoutParams(new LayoutParams(normalwidth, normalheight));
            }
        }else {
            int position = lastselected;
            Log.e("",getAdapter().getCount()+"  gain focus  "+ position);

            // If the centre child lookup fails, the method returns before any neighbour is resized
            // and before invalidate is called.
            try {
                View view= this.getChildAt(position);
                view.setLayoutParams(new LayoutParams(maxwidth, maxheight));
            } catch (Exception e) {
                // this.getChildAt(position)有可能返回空
                return;
            }

            // 第二个小图片
            if (position - 1 > -1) {
                // Neighbours take the midpoint of the two sizes; with a normal width of 200 and a
                // maximum of 300 they become 250 wide.
                this.getChildAt(position - 1).setLayoutParams(
                        new LayoutParams((normalwidth+maxwidth)/2, (normalheight+maxheight)/2));
            }

            // 第一个最小图片
            if (position - 2 > -1) {
                this.getChildAt(position - 2).setLayoutParams(
                        new LayoutParams(normalwidth, normalheight));
            }
            // Children two and three away both get normal size, so the group only shrinks back at
            // the second step.
            if (position - 3 > -1) {
                this.getChildAt(position - 3).setLayoutParams(
                        new LayoutParams(normalwidth, normalheight));
            }

            // 第三个小图片
            if (position + 1 < getChildCount()) {
                this.getChildAt(position + 1).setLayoutParams(
                        new LayoutParams((normalwidth+maxwidth)/2, (normalheight+maxheight)/2));
            }
            // 最后一个
            if (position + 2 < getChildCount()) {
                this.getChildAt(position + 2).setLayoutParams(
                        new LayoutParams(normalwidth, normalheight));
            }
            if (position + 3 < getChildCount()) {
                this.getChildAt(position + 3).setLayoutParams(
                        new LayoutParams(normalwidth, normalheight));
            }
            // Redraws after the focus-gain resize; the focus-loss branch relies on setLayoutParams
            // alone.
            this.invalidate();
        }
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setMaxheight(int maxheight) {
        this.maxheight = maxheight;
    }

    public void setMaxwidth(int maxwidth) {
        this.maxwidth = maxwidth;
    }

    public void setNormalheight(int normalheight) {
        this.normalheight = normalheight;
    }

    public void setNormalwidth(int normalwidth) {
        this.normalwidth = normalwidth;
    }

    public void setOnGalleryItemSelectListener(
            GalleryItemSelectListener onGalleryItemSelectListener) {
        this.onGalleryItemSelectListener = onGalleryItemSelectListener;
    }
}
