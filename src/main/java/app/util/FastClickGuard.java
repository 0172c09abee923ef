package app.util;

import android.os.SystemClock;

/**
 * Drops a second tap that comes within 800 ms of the one before.
 */
public final class FastClickGuard {
    private static final long MIN_INTERVAL_MS = 800;
    private static long lastClickTime;

    private FastClickGuard() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
