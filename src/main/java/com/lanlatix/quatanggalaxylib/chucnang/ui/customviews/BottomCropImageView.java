/*
 * Scales the drawable so it covers the padded view area and lines up its bottom edge with the
 * view's bottom, cropping from the top and the right. The image matrix is rebuilt each time the
 * frame is set, so it follows size changes, and with no drawable the matrix is left alone.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomCropImageView extends ImageView {

    public BottomCropImageView(Context context) {
        super(context);
        // MATRIX scale type is set in every constructor because ImageView applies the image matrix
        // only in that mode.
        setScaleType(ScaleType.MATRIX);

    }

    public BottomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);


    }

    public BottomCropImageView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);

    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Matrix matrix = getImageMatrix();
        float scale;
        final int viewWidth = (r - l) - getPaddingLeft() - getPaddingRight();
        final int viewHeight = (b - t) - getPaddingTop() - getPaddingBottom();
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        final int drawableWidth = getDrawable().getIntrinsicWidth();
        final int drawableHeight = getDrawable().getIntrinsicHeight();
        // Cross-multiplying compares the aspect ratios without division. A relatively wider
        // drawable scales by height, otherwise it scales by width, so both dimensions cover the
        // view. For example, a 100x200 drawable in a 100x100 view gives 10000, which is not
        // greater than 20000, so scale is 1.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }

        // Keep the bottom part of the image visible
        float imageY = drawableHeight - viewHeight / scale;


        // Continuing the example, imageY is 200 - 100 = 100, so the source rect (0,100,100,200),
        // the bottom half, is stretched with FILL onto the view rect.
        RectF drawableRect = new RectF(0, imageY, viewWidth / scale, drawableHeight);
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
