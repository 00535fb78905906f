/*
 * Stand-in for the app maker's in-house logger `logging.util.Logger` (no registry serves it).
 * Written from its caller (PictureAppCompatActivity); forwards to Timber.
 */
package logging.util;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }
}
