/*
 * Holds Glide bitmap transformations; the one here cuts the largest centred square out of a
 * picture and paints it as an anti-aliased circle, taking its size from the source picture rather
 * than from the requested output size.
 */
package com.lanlatix.quatanggalaxylib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** The image loader's transformations of the app's pictures. */
public final class ImageTransforms {

    /**
     * Only a holder for the nested transformation, so it is never instantiated.
     */
    private ImageTransforms() {
    }

    /** An avatar or a provider's logo: the picture's centre square cut to a circle. */
    public static class AvatarTransformation extends BitmapTransformation {

        public AvatarTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The square's side is the shorter edge, e.g. 300x200 gives 200.
            int canh = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // A pooled bitmap of the square's size is reused when the pool has one; a new one is
            // created only otherwise.
            Bitmap ketQua = pool.get(canh, canh, Bitmap.Config.ARGB_8888);
            if (ketQua == null) {
                ketQua = Bitmap.createBitmap(canh, canh, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix dich = new android.graphics.Matrix();
            // Shifting the shader left and up by half the excess lines the centred square up with
            // the origin: for 300x200 the shift is (-50, 0), so source columns 50 to 249 fill the
            // circle.
            dich.setTranslate(-(toTransform.getWidth() - canh) / 2f, -(toTransform.getHeight() - canh) / 2f);
            shader.setLocalMatrix(dich);
            paint.setShader(shader);
            // A circle of radius side/2 centred in the square touches all four edges, so only the
            // part of the picture inside it is drawn.
            new Canvas(ketQua).drawCircle(canh / 2f, canh / 2f, canh / 2f, paint);
            return ketQua;
        }

        @Override
        public String getId() {
            // Glide keys cached transformed results by this string, so it must differ from every
            // other transformation's id.
            return "ImageTransforms.AvatarTransformation";
        }
    }
}
