// A stand-in for the YouTube player API's thumbnail view (YouTube Android Player API), which the registry does not serve.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A view for a video's thumbnail. Initializing it hands the listener a loader (on the main
 * thread, after the call returns). No image is fetched; the view keeps the id of the video whose
 * thumbnail it holds.
 */
public class YouTubeThumbnailView extends ImageView {

    private String videoId;

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public void initialize(String developerKey, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubeThumbnailView.this, new Loader());
            }
        });
    }

    /** The id of the video whose thumbnail the view holds, or null. */
    public String getVideoId() {
        return videoId;
    }

    private final class Loader implements YouTubeThumbnailLoader {
        private OnThumbnailLoadedListener listener;
        private boolean released;

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener newListener) {
            listener = newListener;
        }

        @Override
        public void setVideo(final String newVideoId) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    videoId = newVideoId;
                    if (listener != null) {
                        listener.onThumbnailLoaded(YouTubeThumbnailView.this, newVideoId);
                    }
                }
            });
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
