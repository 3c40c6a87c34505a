/*
 * A Glide transformation that draws the whole logo, scaled to fit and centred, on a white square
 * whose side is the smaller requested dimension; the result bitmap is always newly created, not
 * taken from the pool.
 */
package com.lanlatix.quatanggalaxylib.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A provider's logo as the offer detail shows it: the whole logo, scaled to fit and centred, on a
 * white square of the target's size.
 */
public class LogoTransformation extends BitmapTransformation {

    public LogoTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap logo, int outWidth, int outHeight) {
        // The requested size decides the side, e.g. 200x120 gives 120.
        int canh = Math.min(outWidth, outHeight);
        Bitmap ketQua = Bitmap.createBitmap(canh, canh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ketQua);
        canvas.drawColor(Color.WHITE);
        // The smaller ratio keeps the whole logo inside the square: a 240x60 logo in 120 gets
        // min(0.5, 2) = 0.5 and becomes 120x30.
        float tiLe = Math.min((float) canh / logo.getWidth(), (float) canh / logo.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(tiLe, tiLe);
        // The translation follows the scale so it centres the scaled logo: for 120x30 in 120 it is
        // (0, 45).
        matrix.postTranslate((canh - logo.getWidth() * tiLe) / 2, (canh - logo.getHeight() * tiLe) / 2);
        // Bitmap filtering smooths the scaled pixels.
        canvas.drawBitmap(logo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return ketQua;
    }

    @Override
    public String getId() {
        return "LogoTransformation";
    }
}
