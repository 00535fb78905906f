/*
 * Stand-in for the app maker's in-house logger `logging.debug.Logger` (no registry serves it).
 * Written from its caller (BasePlayerActivity); forwards to Timber.
 */
package logging.debug;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }
}
