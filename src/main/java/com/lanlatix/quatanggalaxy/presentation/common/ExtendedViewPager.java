package com.lanlatix.quatanggalaxy.presentation.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

// ViewPager that lets a TouchImageView decide whether it can still scroll
// horizontally before the pager takes the swipe.

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }
    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // A true result keeps the drag inside the image instead of paging. dx is negated before
        // the image is asked.
        if (view instanceof TouchImageView) {
            return ((TouchImageView) view).canPanHorizontally(-dx);
        } else {
            return super.canScroll(view, checkV, dx, x, y);
        }
    }


}
