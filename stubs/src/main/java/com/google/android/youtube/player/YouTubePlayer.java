// A stand-in for the YouTube player API's player (YouTube Android Player API), which the registry does not serve.
package com.google.android.youtube.player;

/**
 * A video player. This one plays nothing: it keeps the video id it is given and shows it.
 */
public interface YouTubePlayer {

    /** Sets the player's flags. */
    void a(int flags);

    /** Sets the video to play. */
    void a(String videoId);

    /** Something that can hand out a player. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
