package com.lanlatix.quatanggalaxylib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.CachedResponseStore;

/**
 * Shared helpers of the app's screens and its notification handler.
 */
public class DialogUtils {

    /** How many times a reminder is shown at most; set by the Application at start. */
    public static int defaultCount;

    /** Drops every cached server response, so the next lists come from the server. */
    public static void clearCache() {
        CachedResponseStore.getInstance().clear();
    }

    /** The URL with its %XX escapes decoded (UTF-8); the input unchanged when it is not decodable. */
    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
