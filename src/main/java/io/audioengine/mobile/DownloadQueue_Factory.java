package io.audioengine.mobile;

import dagger.internal.Factory;

/**
 * A Factory-method implementation for handling {@link DownloadQueue}.
 *
 */
public final class DownloadQueue_Factory implements Factory<DownloadQueue> {
    /**
     * The shared factory instance.
     */
    private static final DownloadQueue_Factory INSTANCE = new DownloadQueue_Factory();

    @Override
    public DownloadQueue get() {
        // A new queue is built per call; this factory does no caching.
        return new DownloadQueue();
    }

    /**
     * Returns our instance of {@code this} factory method class.
     */
    public static DownloadQueue_Factory create() {
        // The factory keeps no state, so the same instance is handed out on every call.
        return INSTANCE;
    }

    /**
     * Creates a new instance of {@link DownloadQueue}.
     */
    public static DownloadQueue newInstance() {
        return new DownloadQueue();
    }
}
