/*
 * Image view whose measured height is forced to equal its measured width, so it is square at
 * whatever width its parent gives it; everything else is inherited from
 * SelectableRoundedImageView.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library;

import android.content.Context;
import android.util.AttributeSet;

import com.joooonho.SelectableRoundedImageView;

public class SquareImageView extends SelectableRoundedImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass must measure first, because the width it sets is reused as the height,
		// e.g. a width of 360 px gives 360×360 whatever heightMeasureSpec asked for.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();

		// Set a square layout.
		setMeasuredDimension(width, width);
	}
}
