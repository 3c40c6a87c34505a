package com.lanlatix.quatanggalaxy.common;

import android.graphics.Bitmap;

/**
 * The interface LoadCallback (To retrieve onTextLoaded or onBitmapLoaded)
 **/
public interface LoadCallback {
    /**
     * Called when the text is loaded.
     *
     * @param text the text loaded.
     */
    void onTextLoaded(String text);

    /**
     * Called when the image is loaded.
     *
     * @param bitmap the bitmap loaded.
     */
    void onBitmapLoaded(Bitmap bitmap);
}
