package io.audioengine.mobile;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation providing instances of {@link DownloadEngine}.
 */
public final class DownloadEngine_Factory implements Factory<DownloadEngine> {
    /**
     * Context.
     */
    private final Provider<Context> contextProvider;
    /**
     * Persistence engine.
     */
    private final Provider<PersistenceEngine> persistenceEngineProvider;
    /**
     * Download request manager.
     */
    private final Provider<DownloadRequestManager> downloadManagerProvider;
    /**
     * Bus for communicating requests.
     */
    private final Provider<DownloadRequestBus> requestBusProvider;
    /**
     * Storage manager.
     */
    private final Provider<StorageManager> storageManagerProvider;

    /**
     * Constructor.
     *
     * @param contextProvider           Context.
     * @param persistenceEngineProvider Persistence engine.
     * @param downloadManagerProvider   Download request manager.
     * @param requestBusProvider        Buss for communicating requests.
     * @param storageManagerProvider    Storage manager.
     */
    public DownloadEngine_Factory(
            Provider<Context> contextProvider,
            Provider<PersistenceEngine> persistenceEngineProvider,
            Provider<DownloadRequestManager> downloadManagerProvider,
            Provider<DownloadRequestBus> requestBusProvider,
            Provider<StorageManager> storageManagerProvider) {
        // The providers are only stored here; nothing is resolved until get() is called, so
        // building this factory never creates any of the five dependencies.
        this.contextProvider = contextProvider;
        this.persistenceEngineProvider = persistenceEngineProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.requestBusProvider = requestBusProvider;
        this.storageManagerProvider = storageManagerProvider;
    }

    /**
     * Every call asks each provider afresh and builds a new DownloadEngine. Any sharing of
     * instances comes from the providers themselves, not from this factory.
     */
    @Override
    public DownloadEngine get() {
        // Arguments must follow the DownloadEngine constructor order: context, persistence engine,
        // request manager, request bus, storage manager.
        return new DownloadEngine(
                contextProvider.get(),
                persistenceEngineProvider.get(),
                downloadManagerProvider.get(),
                requestBusProvider.get(),
                storageManagerProvider.get());
    }

    /**
     * Builds and creates {@link DownloadEngine_Factory}.
     *
     * @param contextProvider           Context.
     * @param persistenceEngineProvider Persistence engine.
     * @param downloadManagerProvider   Download request manager.
     * @param requestBusProvider        Buss for communicating requests.
     * @param storageManagerProvider    Storage manager.
     */
    public static DownloadEngine_Factory create(
            Provider<Context> contextProvider,
            Provider<PersistenceEngine> persistenceEngineProvider,
            Provider<DownloadRequestManager> downloadManagerProvider,
            Provider<DownloadRequestBus> requestBusProvider,
            Provider<StorageManager> storageManagerProvider) {
        // Static equivalent of the constructor; it takes the same providers in the same order.
        return new DownloadEngine_Factory(
                contextProvider,
                persistenceEngineProvider,
                downloadManagerProvider,
                requestBusProvider,
                storageManagerProvider);
    }

    /**
     * Generates a new instance of {@link DownloadEngine}.
     *
     * @param context           Context.
     * @param persistenceEngine Persistence engine.
     * @param downloadManager   Download request manager.
     * @param requestBus        Buss for communicating requests.
     * @param storageManager    Storage manager.
     */
    public static DownloadEngine newInstance(
            Context context,
            PersistenceEngine persistenceEngine,
            DownloadRequestManager downloadManager,
            DownloadRequestBus requestBus,
            StorageManager storageManager) {
        // Builds the engine directly from ready dependencies, with no providers involved and no
        // caching.
        return new DownloadEngine(context, persistenceEngine, downloadManager, requestBus, storageManager);
    }
}
