package io.audioengine.mobile;

import dagger.internal.Factory;

/**
 * Handles {@link DownloadRequestBus} class instantiation.
 */
public final class DownloadRequestBus_Factory implements Factory<DownloadRequestBus> {
    /**
     * Shared instance of {@link DownloadRequestBus_Factory}.
     */
    private static final DownloadRequestBus_Factory INSTANCE = new DownloadRequestBus_Factory();

    @Override
    public DownloadRequestBus get() {
        // Each get() yields a distinct bus.
        return new DownloadRequestBus();
    }

    /**
     * Creates an instance of {@link DownloadRequestBus_Factory}.
     */
    public static DownloadRequestBus_Factory create() {
        // Always returns the same static instance, since the factory keeps nothing between calls.
        return INSTANCE;
    }

    /**
     * Creates a new instance of {@link DownloadRequestBus}.
     */
    public static DownloadRequestBus newInstance() {
        return new DownloadRequestBus();
    }
}
