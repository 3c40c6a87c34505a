/*
 * Scale gestures multiply a matrix around the fingers' focus point and one-finger moves translate
 * it. apply() decides whether the view draws through that matrix or falls back to fit-centre.
 * mScale tracks the total zoom so that each step's factor can be clamped. The first zoom step is
 * built on top of the fit-centre placement.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view the user can zoom with two fingers (1x to 4x) and pan while zoomed; below 1x it
 * snaps back to the whole picture.
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;

    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so mScale×factor stays within 1 to 4. At mScale 3, a gesture
                // factor of 2 becomes min(2, 4/3) ≈ 1.33, giving 4. At mScale 2, a factor of 0.3
                // becomes max(0.5, 0.3) = 0.5, giving 1.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current for the pan check below.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only while zoomed and not during a pinch, so a two-finger
                // gesture is not also read as a drag.
                if (mScale > 1f && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    apply();
                }
                // The last position is updated even when not panning, so the next drag starts from
                // where the finger is now.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        // While zoomed the view keeps the gesture; at 1x the pager may take the swipe.
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        // Returning true keeps the rest of the gesture, including the ACTION_MOVE events, coming
        // to this view.
        return true;
    }

    private void apply() {
        // At 1x or below, the matrix is cleared and fit-centre returns, so any pan offset is
        // dropped.
        if (mScale <= 1f) {
            mScale = 1f;
            mMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // On the first zoom step the current image matrix (the fitted placement) is composed with
        // the zoom, so the picture keeps its fitted place when matrix drawing takes over.
        if (getScaleType() != ScaleType.MATRIX) {
            Matrix start = new Matrix(getImageMatrix());
            start.postConcat(mMatrix);
            mMatrix.set(start);
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(mMatrix);
    }
}
