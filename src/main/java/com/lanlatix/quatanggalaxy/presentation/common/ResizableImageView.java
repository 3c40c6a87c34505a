/*
 * Image view that measures itself at a 16:9 shape from the width it is offered.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        // The height is 9/16 of the offered width, rounded up: a width of 100 gives 56.25, so 57.
        // The width spec's mode and the whole height spec are ignored.
        int height = (int) Math.ceil((9 * width) / 16f);

        setMeasuredDimension(width, height);
    }

}
