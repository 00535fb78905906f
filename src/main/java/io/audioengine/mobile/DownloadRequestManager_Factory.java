/*
 * Builds DownloadRequestManager objects for Dagger's dependency graph. The factory keeps six
 * providers, and each get() call pulls one value from every provider and passes them, in
 * constructor order, to a new manager. create() wraps a caller's set of providers in a new
 * factory, while newInstance() skips providers and builds a manager straight from values the
 * caller already holds. The factory keeps no other state, so whether managers share a bus, queue
 * or engine depends only on what the supplied providers return.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Our {@link Factory} for the Download Request Manager stuff.
 */
public final class DownloadRequestManager_Factory implements Factory<DownloadRequestManager> {

    /**
     * Providers are held instead of values so that every get() asks them afresh; the six fields
     * match the manager's constructor parameters one for one.
     */
    private final Provider<Context> contextProvider;
    private final Provider<PersistenceEngine> persistenceEngineProvider;
    private final Provider<AudioEngineService> audioEngineServiceProvider;
    private final Provider<StorageManager> storageManagerProvider;
    private final Provider<DownloadEventBus> downloadEventBusProvider;
    private final Provider<DownloadQueue> downloadQueueProvider;

    /**
     * Construction method.
     */
    public DownloadRequestManager_Factory(
            Provider<Context> contextProvider,
            Provider<PersistenceEngine> persistenceEngineProvider,
            Provider<AudioEngineService> audioEngineServiceProvider,
            Provider<StorageManager> storageManagerProvider,
            Provider<DownloadEventBus> downloadEventBusProvider,
            Provider<DownloadQueue> downloadQueueProvider) {
        // Only Object's constructor runs here, before the provider fields are assigned.
        super();
        this.contextProvider = contextProvider;
        this.persistenceEngineProvider = persistenceEngineProvider;
        this.audioEngineServiceProvider = audioEngineServiceProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.downloadEventBusProvider = downloadEventBusProvider;
        this.downloadQueueProvider = downloadQueueProvider;
    }

    /**
     * Each call makes a new manager and caches nothing; the providers are asked in argument order:
     * context, persistence engine, service, storage manager, event bus, then queue.
     */
    @Override
    public DownloadRequestManager get() {
        return new DownloadRequestManager(
                contextProvider.get(),
                persistenceEngineProvider.get(),
                audioEngineServiceProvider.get(),
                storageManagerProvider.get(),
                downloadEventBusProvider.get(),
                downloadQueueProvider.get());
    }

    /**
     * Provides an instance of our created object.
     */
    public static DownloadRequestManager_Factory create(
            Provider<Context> contextProvider,
            Provider<PersistenceEngine> persistenceEngineProvider,
            Provider<AudioEngineService> audioEngineServiceProvider,
            Provider<StorageManager> storageManagerProvider,
            Provider<DownloadEventBus> downloadEventBusProvider,
            Provider<DownloadQueue> downloadQueueProvider) {
        // The providers are stored as given, so a null provider goes unnoticed until get()
        // dereferences it and throws NullPointerException.
        return new DownloadRequestManager_Factory(
                contextProvider,
                persistenceEngineProvider,
                audioEngineServiceProvider,
                storageManagerProvider,
                downloadEventBusProvider,
                downloadQueueProvider);
    }

    /**
     * Creates a new instance of {@link DownloadRequestManager}.
     */
    public static DownloadRequestManager newInstance(
            Context context,
            PersistenceEngine persistenceEngine,
            AudioEngineService audioEngineService,
            StorageManager storageManager,
            DownloadEventBus downloadEventBus,
            DownloadQueue downloadQueue) {
        // Skips the providers entirely; the argument order here must match the
        // DownloadRequestManager constructor.
        return new DownloadRequestManager(
                context,
                persistenceEngine,
                audioEngineService,
                storageManager,
                downloadEventBus,
                downloadQueue);
    }
}
