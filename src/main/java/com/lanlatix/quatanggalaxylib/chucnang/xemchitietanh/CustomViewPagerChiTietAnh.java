/*
 * A ViewPager that catches an IllegalArgumentException thrown while it decides whether to
 * intercept a touch. It prints the stack trace and returns false, which leaves that event to the
 * child view instead of crashing.
 */
package com.lanlatix.quatanggalaxylib.chucnang.xemchitietanh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPagerChiTietAnh extends ViewPager {

    public CustomViewPagerChiTietAnh(Context context) {
        super(context);
    }

    public CustomViewPagerChiTietAnh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

}
