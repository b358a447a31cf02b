/*
 * Lazily created process-wide clock bound to the shared cache, giving the current time in
 * milliseconds or whole seconds.
 */
package app.session;

import common.SharedCache;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class SessionClock {
    public final SharedCache cache;
    public static SessionClock instance;
    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    /**
     * Matches exactly 39 characters: a leading A followed by 38 word characters or hyphens.
     */
    public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public SessionClock(SharedCache cache) {
        this.cache = cache;
    }

    /**
     * Creates the shared cache with argument 3 if it is absent, then the clock. Once built, the
     * clock keeps its cache even if the shared one is later replaced.
     */
    public static SessionClock getInstance() {
        if (SharedCache.sharedInstance == null) {
            SharedCache.sharedInstance = new SharedCache(3);
        }
        SharedCache s = SharedCache.sharedInstance;
        if (instance == null) {
            instance = new SessionClock(s);
        }
        return instance;
    }

    public long currentMillis() {
        Objects.requireNonNull(cache);
        return System.currentTimeMillis();
    }

    public long currentSeconds() {
        // Truncates, so 1,999 ms reads as 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(currentMillis());
    }
}
