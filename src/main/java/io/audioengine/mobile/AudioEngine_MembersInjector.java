/*
 * Fills the four package-private engine fields of an AudioEngine from providers. injectMembers
 * pulls one value from each provider in a fixed order (download, playback, persistence, then
 * storage) and writes each value straight into its field. The static inject methods let a
 * component set one field at a time. AudioEngine.init uses persistenceEngine and storageManager
 * right after constructing the engine, so those fields must be filled by then.
 */
package io.audioengine.mobile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioEngine_MembersInjector implements MembersInjector<AudioEngine> {
  private final Provider<DownloadEngine> downloadEngineProvider;

  private final Provider<PlaybackEngine> playbackEngineProvider;

  private final Provider<PersistenceEngine> persistenceEngineProvider;

  private final Provider<StorageManager> storageManagerProvider;

  public AudioEngine_MembersInjector(Provider<DownloadEngine> downloadEngineProvider, Provider<PlaybackEngine> playbackEngineProvider, Provider<PersistenceEngine> persistenceEngineProvider, Provider<StorageManager> storageManagerProvider) {
    this.downloadEngineProvider = downloadEngineProvider;
    this.playbackEngineProvider = playbackEngineProvider;
    this.persistenceEngineProvider = persistenceEngineProvider;
    this.storageManagerProvider = storageManagerProvider;
  }

  public static MembersInjector<AudioEngine> create(Provider<DownloadEngine> downloadEngineProvider, Provider<PlaybackEngine> playbackEngineProvider, Provider<PersistenceEngine> persistenceEngineProvider, Provider<StorageManager> storageManagerProvider) {
    return new AudioEngine_MembersInjector(downloadEngineProvider, playbackEngineProvider, persistenceEngineProvider, storageManagerProvider);
  }

  @Override
  public void injectMembers(AudioEngine instance) {
    injectDownloadEngine(instance, downloadEngineProvider.get());
    injectPlaybackEngine(instance, playbackEngineProvider.get());
    injectPersistenceEngine(instance, persistenceEngineProvider.get());
    injectStorageManager(instance, storageManagerProvider.get());
  }

  /**
   * A direct field write works because these fields are package-private, not private.
   */
  public static void injectDownloadEngine(AudioEngine instance, DownloadEngine downloadEngine) {
    instance.downloadEngine = downloadEngine;
  }

  public static void injectPlaybackEngine(AudioEngine instance, PlaybackEngine playbackEngine) {
    instance.playbackEngine = playbackEngine;
  }

  public static void injectPersistenceEngine(AudioEngine instance, PersistenceEngine persistenceEngine) {
    instance.persistenceEngine = persistenceEngine;
  }

  public static void injectStorageManager(AudioEngine instance, StorageManager storageManager) {
    instance.storageManager = storageManager;
  }
}
