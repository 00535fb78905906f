/*
 * Stand-in for the app maker's in-house logger `debug.log.Logger` (no registry serves it).
 * Written from its caller (AnnotationsRepository); forwards to Timber.
 */
package debug.log;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void log(String message) {
        Timber.d(message);
    }

    /** Logs the text as is: it is data (JSON, ids), never a format pattern. */
    public static void logFormat(String text) {
        Timber.d("%s", text);
    }
}
