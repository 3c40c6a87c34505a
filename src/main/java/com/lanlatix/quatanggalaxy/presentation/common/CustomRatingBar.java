/*
 * Restyles the rating bar's progress drawable once, in the constructor, so each star image is
 * painted by a repeating BitmapShader inside a rounded rectangle instead of being stretched.
 * createStyledDrawable walks the drawable tree: it rebuilds layer lists, turns vector stars into
 * bitmaps and wraps the progress and secondaryProgress layers in horizontal ClipDrawables, so the
 * rating level reveals part of the tiled row. The first bitmap it meets is kept in sourceBitmap,
 * and onMeasure sets the view's width to that bitmap's width times the star count.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.lanlatix.quatanggalaxy.R;

public class CustomRatingBar extends AppCompatRatingBar {

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ratingBarStyle);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the super constructor has applied the style, so getProgressDrawable
        // already returns the styled drawable.
        applyProgressStyle();
    }

    private BitmapDrawable drawableToBitmap(Drawable drawable) {

        // The drawable is drawn once at its intrinsic size. Bitmap.createBitmap rejects a width or
        // height of zero or less, so the drawable must report a positive intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

        return bitmapDrawable;
    }

    /**
     * The first bitmap seen while styling, normally the star of the first layer. It stays null
     * when the tree holds no bitmap or vector image, and onMeasure then keeps the default width.
     */
    private Bitmap sourceBitmap;

    @SuppressLint("RestrictedApi")
    private Drawable createStyledDrawable(Drawable drawable, boolean progress) {
        if (drawable instanceof androidx.appcompat.graphics.drawable.DrawableWrapper) {
            androidx.appcompat.graphics.drawable.DrawableWrapper wrappingDrawable = (androidx.appcompat.graphics.drawable.DrawableWrapper) drawable;
            Drawable inner = wrappingDrawable.getWrappedDrawable();
            if (inner != null) {
                Drawable newInner = createStyledDrawable(inner, progress);
                // The wrapper itself is kept; only its inner drawable is replaced.
                wrappingDrawable.setWrappedDrawable(newInner);
            }
            return drawable;
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int layerCount = layerDrawable.getNumberOfLayers();
            Drawable[] newLayerDrawables = new Drawable[layerCount];
            for (int i = 0; i < layerCount ; i++) {
                int id = layerDrawable.getId(i);
                Drawable layerDrawableChild = layerDrawable.getDrawable(i);
                Drawable newLayerDrawableChild;
                // Only the progress and secondaryProgress layers get clipping; other layers, such
                // as the background, are tiled in full.
                if ((id == android.R.id.progress || id == android.R.id.secondaryProgress)) {
                    newLayerDrawableChild = createStyledDrawable(layerDrawableChild, true);
                } else {
                    newLayerDrawableChild = createStyledDrawable(layerDrawableChild, false);
                }
                newLayerDrawables[i] = newLayerDrawableChild;
            }
            LayerDrawable newLayerDrawable = new LayerDrawable(newLayerDrawables);
            for (int i = 0; i < layerCount ; i++) {
                // Layer ids are copied so the bar can still find its progress layers by id.
                newLayerDrawable.setId(i, layerDrawable.getId(i));
            }
            return newLayerDrawable;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ShapeDrawable shapeDrawable;
            if(sourceBitmap == null) sourceBitmap = bitmap;
            shapeDrawable = new ShapeDrawable(getDrawableShape());

            // REPEAT across tiles the star horizontally, so a shape five stars wide shows five
            // copies, and CLAMP down stretches the edge pixels instead of repeating. The original
            // color filter is copied over so any tint is kept.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());

            // The clip cuts from the start edge by the drawable's level, so a level of half the
            // maximum shows the left half of the row.
            return progress
                    ? new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL)
                    : shapeDrawable;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable
                || drawable instanceof androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) {
            // Because of operator precedence the SDK check guards only the platform
            // VectorDrawable, and a VectorDrawableCompat is handled on any version. Either kind is
            // drawn into a bitmap and then styled like one.
            return createStyledDrawable(drawableToBitmap(drawable), progress);
        }

        return drawable;
    }

    private void applyProgressStyle() {
        Drawable ld = getProgressDrawable();

        // The cast requires the top-level progress drawable to be a LayerDrawable, since only the
        // layer branch builds a new one; a wrapper would come back as itself.
        setProgressDrawable((LayerDrawable) createStyledDrawable(ld, false));
    }

    private Shape getDrawableShape() {
        // The eight radii are an x and y pair for each corner, each 5 pixels, and null inset and
        // inner radii give a solid rounded rectangle.
        float[] roundedCorners = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(roundedCorners, null, null);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(sourceBitmap != null) {

            // With a 48-pixel star and 5 stars, desiredWidth is 240. Under an AT_MOST limit of
            // 200, resolveSizeAndState gives 200 and flags the size as too small, while the height
            // from super.onMeasure is kept.
            int desiredWidth = sourceBitmap.getWidth() * getNumStars();

            int measuredWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
            setMeasuredDimension(measuredWidth, getMeasuredHeight());
        }
    }

}
