/*
 * Shows a lucky-wheel image and spins it once, then closes with RESULT_OK. On the first layout
 * pass with a nonzero view size, the wheel bitmap is scaled to fit the view's smaller side,
 * centred with wheelMatrix, and startSpin is called. SpinRunnable then rotates wheelMatrix about
 * the view centre every 30 ms, slowing the speed each tick until it drops below 2. The bitmap and
 * matrix are static, so they are shared by every instance and by the static runnable.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.vongquaymayman;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;

import java.lang.ref.WeakReference;
import java.util.Random;

public class VongQuayMayMan extends Activity {
	
    /**
     * Decoded only once and then reused by later instances of this screen.
     */
    private static Bitmap wheelBitmap = null;
    private static Bitmap scaledWheelBitmap = null;
    private static Matrix wheelMatrix = null;
    
    private final SpinRunnable spinRunnable = new SpinRunnable(this);
    private final Handler handler = new Handler();
    private int viewHeight;
    private int viewWidth;
    
    private ImageView wheelImageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(AppResources.LayoutIds.vong_quay_may_man);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // lazy initialize things, or reset the cached matrix.
        if (wheelBitmap == null) {
            wheelBitmap = BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), AppResources.DrawableResources.vong_quay);
        }
        // The reused matrix still holds the previous screen's translation and rotation, so it is
        // reset here; otherwise a new wheel would start offset and already turned.
        if(wheelMatrix == null){
        	wheelMatrix = new Matrix();
        } else {
        	wheelMatrix.reset();
        }
        wheelImageView = (ImageView) findViewById(AppResources.ViewIds.image_vong_quay);
        wheelImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The first layout callbacks can report a zero size. This block runs once, after
				// both sizes are nonzero, and then the listener removes itself.
				if(viewHeight == 0 || viewWidth == 0) {
					viewHeight = wheelImageView.getHeight();
					viewWidth = wheelImageView.getWidth();
					
					Matrix matrix = new Matrix();
					// Both axes scale to the smaller view side, so the result is a min-by-min
					// square. For a 1080x1500 view and a 600x600 bitmap, the scale is 1.8 and the
					// result is 1080x1080.
					matrix.postScale(((float) Math.min(viewWidth, viewHeight)) / (wheelBitmap.getWidth()), 
							((float) Math.min(viewWidth, viewHeight)) / (wheelBitmap.getHeight()));
					
					scaledWheelBitmap = Bitmap.createBitmap(wheelBitmap, 0, 0, wheelBitmap.getWidth(), 
							wheelBitmap.getHeight(), matrix, false);
					
			        // Integer division before the float conversion. For the example above, x = 540
			        // - 540 = 0 and y = 750 - 540 = 210.
			        float x = viewWidth / 2 - scaledWheelBitmap.getWidth() / 2;
			        float y = viewHeight / 2 - scaledWheelBitmap.getHeight() / 2;
	            	
			        wheelMatrix.postTranslate(x, y);            
					wheelImageView.setImageBitmap(scaledWheelBitmap);
					wheelImageView.setImageMatrix(wheelMatrix);
					wheelImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					startSpin();
				}
				
			}
		});
    }

    @Override
    public void onBackPressed()
    {
        // disables back button.
    }

    @Override
    protected void onDestroy()
    {
        // Stops pending ticks, so the runnable does not keep posting itself after the screen is
        // gone.
        handler.removeCallbacks(spinRunnable);
        super.onDestroy();
    }

    /*
     * Starts first vong quay may man game.
     */
    public final void startSpin()
    {	        
        Random rand = new Random(System.currentTimeMillis());
        float fVanTocBanDau = 4000 + rand.nextInt(1000); // toc do ban dau, tu 4000 den 4999.
        String sTrace = "batDauQuay: fVanTocBanDau: ";
        sTrace += fVanTocBanDau;
        spinRunnable.setSpeed(fVanTocBanDau);
        handler.post(spinRunnable);
    }
    
    private static final class SpinRunnable implements Runnable {
    	
    	/* Dung WeakReference de giu lien ket Activity, tranh Memory Leak
    	 * khi Activity ket thuc ma Runnable van con chay.
    	 */
        private float fTocDo;
        public SpinRunnable(VongQuayMayMan context){
        	activityWIN = new WeakReference<VongQuayMayMan>(context);
        }
        
        private WeakReference<VongQuayMayMan> activityWIN = null;
        
        public void setSpeed(float speed){
        	fTocDo = speed;
        }
        
        @Override
        public final void run()
        {
        	VongQuayMayMan context = activityWIN.get();
        	if(context != null){
	            // Each tick divides the speed by 1.0166. A start speed of 4000 takes about 462
	            // ticks (roughly 14 s at 30 ms) to fall below 2. Over that time it turns about 133
	            // degrees at first, and roughly 8200 degrees in total.
	            if (fTocDo < 2){
		            context.setResult(Activity.RESULT_OK);
		            context.finish();
	            } else {
	            	// The pivot is the view centre, which is also the bitmap's centre after the
	            	// translation, so the wheel spins in place.
	            	wheelMatrix.postRotate(fTocDo / 30f, context.viewWidth / 2, context.viewHeight / 2);
					context.wheelImageView.setImageMatrix(wheelMatrix);
	            	fTocDo = fTocDo / 1.0166f;
	            	context.handler.postDelayed(this, 30);
	            }
	        }
        }
    }
}
