package com.lanlatix.quatanggalaxylib.chucnang.youtube;

/**
 * Holds the key passed to both player initialize calls in this package.
 */
public class YoutubeUtils {

    /** YouTube Android API Key. */
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

}
