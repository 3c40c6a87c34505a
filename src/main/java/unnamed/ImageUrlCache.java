package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The picture links the app has handed to the image loader, by link. */
public class ImageUrlCache {

    private static final ImageUrlCache sInstance = new ImageUrlCache();

    private final Map<String, String> mLinks = new HashMap<String, String>();

    public static ImageUrlCache getInstance() {
        return sInstance;
    }

    public synchronized void put(String key, String link) {
        mLinks.put(key, link);
    }
}
