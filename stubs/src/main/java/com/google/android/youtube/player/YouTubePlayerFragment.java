// A stand-in for the YouTube player API's player fragment (YouTube Android Player API), which the registry does not serve.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A player fragment. Initializing it hands the listener a player (on the main thread, after the
 * call returns); the player shows the id of the video it was given, and plays nothing.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView view;
    private String videoId;
    private int flags;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void a(int newFlags) {
            flags = newFlags;
        }

        @Override
        public void a(String newVideoId) {
            videoId = newVideoId;
            if (view != null) {
                view.setText(newVideoId);
            }
        }
    };

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setText(videoId);
        return view;
    }

    /** The id of the video the player was given, or null. */
    public String getVideoId() {
        return videoId;
    }

    public int getFlags() {
        return flags;
    }
}
