/*
 * Stand-in for the app maker's in-house logger `logging.log.Logger` (no registry serves it).
 * Written from its callers (FileDownloader, ProgressResponseBody); forwards to Timber.
 */
package logging.log;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }
}
