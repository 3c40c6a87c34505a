// A stand-in for the infinite indicator's circle indicator (cn.lightsky InfiniteIndicator), which the registry does not serve.
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page: as many as fit the width it is given (the caller sizes it for
 * its page count). The first circle is filled.
 */
public class CircleIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float radiusFill;
    private float distant;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        radiusFill = radius;
        distant = 2 * radius;
        pagePaint.setColor(0x80FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRadiusFill(float radiusFill) {
        this.radiusFill = radiusFill;
        invalidate();
    }

    /** The gap between two circles. */
    public void setDistant(float distant) {
        this.distant = distant;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = 2 * radius + distant;
        float room = getWidth() - getPaddingLeft() - getPaddingRight() + distant;
        int count = step > 0 ? (int) (room / step) : 0;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + radius + i * step;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            if (i == 0) {
                canvas.drawCircle(cx, cy, radiusFill, fillPaint);
            }
        }
    }
}
