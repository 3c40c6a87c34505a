// A stand-in for Play services' map view (com.google.android.gms:play-services-maps), whose map is drawn by the Play services app: there is none here.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that holds a {@link GoogleMap}. The map draws nothing; the view shows only a marker's
 * info window.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private boolean ready;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    GoogleMap map() {
        return map;
    }

    /** The first map is handed out on a later turn of the main thread; once it is ready, at once. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (ready) {
            callback.onMapReady(map);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onMapReady(map);
            }
        });
    }

    /** Nothing is loaded, so the lifecycle calls have nothing to start or stop. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
