/*
 * Image-loader listener that fades an ImageView in over 500 ms when a URI finishes loading, but
 * only for URIs it has not shown before.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener extends SimpleImageLoadingListener {

    /**
     * Only grows, by one entry per distinct URI; contains is a linear scan.
     */
    private List<String> displayedUrls = Collections.synchronizedList(new LinkedList<>());

    // Fades an image in only the first time it is shown.
    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // The cast requires the loaded view to be an ImageView.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedUrls.contains(uri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedUrls.add(uri);
            }
        }
    }
}
