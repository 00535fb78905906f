/*
 * Dagger factory for StorageManager: get() resolves the context, download event bus and
 * persistence engine providers at call time and constructs a new StorageManager each time.
 * create() only wraps the providers, so nothing is resolved until get() is called, while
 * newInstance builds a manager directly from values already in hand.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class StorageManager_Factory implements Factory<StorageManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadEventBus> downloadEventBusProvider;

  private final Provider<PersistenceEngine> persistenceEngineProvider;

  public StorageManager_Factory(
      Provider<Context> contextProvider,
      Provider<DownloadEventBus> downloadEventBusProvider,
      Provider<PersistenceEngine> persistenceEngineProvider) {
    this.contextProvider = contextProvider;
    this.downloadEventBusProvider = downloadEventBusProvider;
    this.persistenceEngineProvider = persistenceEngineProvider;
  }

  @Override
  public StorageManager get() {
    // Arguments go in the constructor's order: context, download event bus, persistence engine.
    return new StorageManager(
        contextProvider.get(), downloadEventBusProvider.get(), persistenceEngineProvider.get());
  }

  public static StorageManager_Factory create(
      Provider<Context> contextProvider,
      Provider<DownloadEventBus> downloadEventBusProvider,
      Provider<PersistenceEngine> persistenceEngineProvider) {
    return new StorageManager_Factory(
        contextProvider, downloadEventBusProvider, persistenceEngineProvider);
  }
  
  /**
   * Bypasses the providers entirely; the caller supplies ready objects.
   */
  public static StorageManager newInstance(Context context, DownloadEventBus downloadEventBus, PersistenceEngine persistenceEngine) {
    return new StorageManager(
        context, downloadEventBus, persistenceEngine);
  }
}
