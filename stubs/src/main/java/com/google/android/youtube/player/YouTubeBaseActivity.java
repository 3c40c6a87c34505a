// A stand-in for the YouTube player API's activity base (YouTube Android Player API), which the registry does not serve.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Activity that hosts a {@link YouTubePlayerFragment}.
 */
public class YouTubeBaseActivity extends Activity {
}
