package unnamed;

/**
 * Session settings of the cached server responses: a cached response is served for
 * sessionTimeout milliseconds after it was stored. The Application stores the session marker
 * (sessionKey = sessionValue) when it starts.
 */
public class SessionConfig {

    public static long sessionTimeout = 14400000L;

    public static final String sessionKey = "session";

    public static final String sessionValue = String.valueOf(System.currentTimeMillis());
}
