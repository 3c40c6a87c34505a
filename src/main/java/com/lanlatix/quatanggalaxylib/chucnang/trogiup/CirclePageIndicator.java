/*
 * Draws a centred row of circles, one per page of the attached ViewPager, the current page filled
 * in blue and the others outlined in gray. setViewPager records the pager's current page and
 * registers a page listener that updates it and redraws. Until setViewPager is called, or while
 * the pager has no adapter, the count is 0 and nothing is drawn.
 */
package com.lanlatix.quatanggalaxylib.chucnang.trogiup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One circle per page of the pager, the current page's filled. */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four density-independent pixels converted to pixels; at density 2 the radius is 8 px.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is fixed at four radii, leaving one radius of space above and below each
        // circle; the width comes from the layout.
        setMeasuredDimension(getMeasuredWidth(), (int) (mRadius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        float step = mRadius * 3;
        // Centres are three radii apart. The first centre is (width − step·(count−1))/2, so the
        // row is centred; e.g. width 300, radius 8 and 5 pages give step 24 and x = (300 − 96)/2 =
        // 102, so the centres run from 102 to 198.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(i == mCurrentPage ? Color.rgb(0, 75, 150) : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
