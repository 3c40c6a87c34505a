package com.lanlatix.quatanggalaxylib.chucnang.ui.fixedaspectratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanlatix.quatanggalaxylib.AppResources.StyleableIds;

/**
 * Frame layout that derives one dimension from the other, using the ratioWidth:ratioHeight
 * attributes.
 */
public class FixedAspectRatioView extends FrameLayout {

    private float aspectRatio;

    public FixedAspectRatioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
    }

    public FixedAspectRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public FixedAspectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FixedAspectRatioView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FixedAspectRatioView);

        // Defaults are 4 and 3, so a missing attribute gives a ratio of about 1.333. The float
        // cast keeps the fraction; without it 4/3 would be the integer 1.
        aspectRatio = (float) a.getInt(StyleableIds.FixedAspectRatioView_ratioWidth, 4)
                / a.getInt(StyleableIds.FixedAspectRatioView_ratioHeight, 3);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // True means the width is computed from the height; false means the height is computed
        // from the width. An exact height wins only when the width is not exact or is 0.
        boolean finalWidthMode;
        // Hãy chắc chắn rằng chế độ, kích thước được đặt đúng
        if (heightMode == MeasureSpec.EXACTLY) {
            // Chiều cao đã được gán sẵn
            if (widthMode == MeasureSpec.EXACTLY && widthSize != 0) {
                // Chiều rộng đã được gán sẵn
                finalWidthMode = false;
            } else {
                // Chiều rộng bị lỗi hoặc không được gán sẵn, hãy tính dựa trên chiều cao
                finalWidthMode = true;
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // Chiều cao không hợp lệ, nhưng chiều rộng đã được gán sẵn
            finalWidthMode = false;
        } else {
            // Cả chiều rộng và chiều cao không được gán sẵn hoặc gán lỗi,
            //   mặc định về hành vi mặc định
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width, height;
        if (finalWidthMode) {
            // Tính toán chiều rộng dựa trên tỉ lệ
            width = (int) (heightSize * aspectRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else {
            // Tính toán chiều cao dựa trên tỉ lệ
            height = (int) (widthSize / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // The derived spec is EXACTLY, so the frame takes that size and children measure against
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
