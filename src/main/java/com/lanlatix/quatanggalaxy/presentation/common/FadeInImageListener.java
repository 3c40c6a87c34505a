package com.lanlatix.quatanggalaxy.presentation.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import e.e.a.b.l.b_2;
import e.e.a.b.o.c_2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener extends c_2 {

    /**
     * One entry per distinct URI, never removed, so each URI is animated once per listener
     * instance.
     */
    private List<String> displayedUrls = Collections.synchronizedList(new LinkedList<>());

    // Fades an image in only the first time it is shown.
    @Override
    public void a(String uri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // The view must be an ImageView; a null bitmap does nothing.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedUrls.contains(uri);
            if (firstDisplay) {
                b_2.a(imageView, 500);
                displayedUrls.add(uri);
            }
        }
    }
}
