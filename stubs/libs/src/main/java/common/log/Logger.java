/*
 * Stand-in for the app maker's in-house logger `common.log.Logger` (no registry serves it).
 * Written from its caller (GestureHandler); forwards to Timber.
 */
package common.log;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }
}
