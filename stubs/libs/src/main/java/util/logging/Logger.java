/*
 * Stand-in for the app maker's in-house logger `util.logging.Logger` (no registry serves it).
 * Written from its caller (TtsPlayer); forwards to Timber.
 */
package util.logging;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    /** A channel that writes every line under one tag. */
    public static Channel channel(String name) {
        return new Channel(name);
    }

    public static void logThrowable(Throwable t) {
        Timber.e(t);
    }

    public static final class Channel {
        private final String tag;

        Channel(String tag) {
            this.tag = tag;
        }

        public void debug(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        public void info(String message, Object... args) {
            Timber.tag(tag).i(message, args);
        }

        public void error(String message, Object... args) {
            Timber.tag(tag).e(message, args);
        }
    }
}
