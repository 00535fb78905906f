package io.audioengine.mobile;

import dagger.internal.Factory;

/**
 * Handles the factory work of the download event bus.
 */
public final class DownloadEventBus_Factory implements Factory<DownloadEventBus> {
    /**
     * Class instance.
     */
    private static final DownloadEventBus_Factory INSTANCE = new DownloadEventBus_Factory();

    @Override
    public DownloadEventBus get() {
        // Each call still returns a new bus, not a shared one.
        return new DownloadEventBus();
    }

    /**
     * Returns the shared factory instance.
     */
    public static DownloadEventBus_Factory create() {
        // The factory holds no state, so this one instance serves every caller.
        return INSTANCE;
    }

    /**
     * Creates a new bus.
     */
    public static DownloadEventBus newInstance() {
        return new DownloadEventBus();
    }
}
