/*
 * Span that renders text in a given Typeface, setting it both when text is measured and when it is
 * drawn, so line widths match what appears on screen.
 */
package com.daldano.android.khung.cauhinhphanmem;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan 
{
	private Typeface mTypeface;

	public TypefaceSpan(final Context context, final Typeface typeface) 
	{
		super();
		mTypeface = typeface;
	}
	
	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);
		// The OR keeps the paint's existing flags while adding subpixel positioning.
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(mTypeface);
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
