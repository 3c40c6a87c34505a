package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of server responses by request identifier. An entry is served for
 * SessionConfig.sessionTimeout milliseconds after it was stored; after that it counts as a miss.
 */
public class CachedResponseStore {

    /** Called when a lookup finds no fresh entry: the caller asks the server instead. */
    public interface NetworkCallback {
        void onCacheMiss();
    }

    private static CachedResponseStore sInstance;

    private final Map<String, String> mValues = new HashMap<String, String>();
    private final Map<String, Long> mTimes = new HashMap<String, Long>();

    public static synchronized CachedResponseStore getInstance() {
        if (sInstance == null) {
            sInstance = new CachedResponseStore();
        }
        return sInstance;
    }

    /** Collects entries and stores them together on apply(). */
    public class Builder {
        private final Map<String, String> mPending = new HashMap<String, String>();

        public Builder set(String key, String value) {
            mPending.put(key, value);
            return this;
        }

        public void apply() {
            for (Map.Entry<String, String> entry : mPending.entrySet()) {
                putCachedResponse(entry.getKey(), entry.getValue());
            }
        }
    }

    public Builder builder() {
        return new Builder();
    }

    public synchronized void putCachedResponse(String key, String value) {
        mValues.put(key, value);
        mTimes.put(key, System.currentTimeMillis());
    }

    /** The fresh entry for key, or null after calling callback.onCacheMiss(). */
    public String getCachedResponse(String key, NetworkCallback callback) {
        String value;
        synchronized (this) {
            Long time = mTimes.get(key);
            value = time != null && System.currentTimeMillis() - time < SessionConfig.sessionTimeout
                    ? mValues.get(key) : null;
        }
        if (value == null && callback != null) {
            callback.onCacheMiss();
        }
        return value;
    }

    public synchronized void clear() {
        mValues.clear();
        mTimes.clear();
    }
}
