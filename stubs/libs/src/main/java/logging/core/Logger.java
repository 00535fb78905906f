/*
 * Stand-in for the app maker's in-house logger `logging.core.Logger` (no registry serves it).
 * Written from its callers (ReadiumPresenter, ReadiumWebView, CatalogFragment); forwards to Timber.
 */
package logging.core;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void message(String message) {
        Timber.i(message);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    /** A channel that writes every line under one tag. */
    public static Channel tag(String tag) {
        return new Channel(tag);
    }

    public static final class Channel {
        private final String tag;

        Channel(String tag) {
            this.tag = tag;
        }

        public void write(String message) {
            Timber.tag(tag).d(message);
        }
    }
}
