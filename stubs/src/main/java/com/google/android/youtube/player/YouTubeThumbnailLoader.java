// A stand-in for the YouTube player API's thumbnail loader (YouTube Android Player API), which the registry does not serve.
package com.google.android.youtube.player;

/**
 * Loads a video's thumbnail into a {@link YouTubeThumbnailView}. Nothing is fetched: the view
 * keeps the video id and the listener hears that the thumbnail loaded.
 */
public interface YouTubeThumbnailLoader {

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    /** Loads the thumbnail of the video. */
    void setVideo(String videoId);

    /** Releases the loader. */
    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    enum ErrorReason {
        UNKNOWN
    }
}
