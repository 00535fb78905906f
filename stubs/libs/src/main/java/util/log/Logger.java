/*
 * Stand-in for the app maker's in-house logger `util.log.Logger` (no registry serves it).
 * Written from its caller (ShareAppManager); forwards to Timber.
 */
package util.log;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }
}
