/*
 * Plays one YouTube video whose id comes from the Intent extra KEY_INTENT_STRING_YOUTUBE_ID.
 * onCreate trims the id and starts initializing the embedded player fragment with this activity as
 * its listener. The result arrives in onInitializationSuccess or onInitializationFailure. A
 * failure the user can recover from shows the library's error dialog, and that dialog's result in
 * onActivityResult triggers another initialization.
 */
package com.lanlatix.quatanggalaxylib.chucnang.youtube;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.lanlatix.quatanggalaxylib.AppResources;

public class ChucNangPlayYoutube extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    protected static final String TAG = "ChucNangPlayYoutube";

    public static final String KEY_INTENT_STRING_YOUTUBE_ID = "keyIntentStringYoutubeId";

    private YouTubePlayerFragment mYoutubePlayerFragment = null;

    /**
     * Youtube Video ID.
     */
    private String mYoutubeId;
    /**
     * Request code that links the recovery dialog to the retry in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activityPlayYoutube);

        mYoutubeId = getIntent().getStringExtra(KEY_INTENT_STRING_YOUTUBE_ID);

        // With no id, the fragment is never initialized and neither callback runs.
        if (mYoutubeId != null && mYoutubeId.length() > 0) {
            mYoutubeId = mYoutubeId.trim();

            mYoutubePlayerFragment = (YouTubePlayerFragment) getFragmentManager()
                    .findFragmentById(AppResources.ViewIds.youtubePlayerFragmentId);
            mYoutubePlayerFragment.initialize(YoutubeUtils.DEVELOPER_KEY, this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverable()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // An error the user cannot recover from only shows its text in a toast; the screen
            // stays open.
            Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        player.a(8);

        // The call that passes the video id runs only when the player was not restored from
        // earlier state.
        if (!wasRestored) {
            player.a(mYoutubeId);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any return from the recovery dialog retries, as long as the
        // fragment was found in onCreate.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            if (mYoutubePlayerFragment != null) {
                mYoutubePlayerFragment.initialize(YoutubeUtils.DEVELOPER_KEY, this);
            }
        }
    }

}
