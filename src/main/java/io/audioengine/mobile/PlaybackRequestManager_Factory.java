/*
 * Dagger factory for PlaybackRequestManager: get() reads each of the four providers and builds a
 * new manager, so every call yields a fresh instance, each with its own download-event
 * subscription made in the constructor. create() only stores the providers, and nothing is
 * resolved until get() runs; newInstance builds a manager from values already in hand.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackRequestManager_Factory implements Factory<PlaybackRequestManager> {
  private final Provider<AudioEngineService> audioEngineServiceProvider;

  private final Provider<PersistenceEngine> persistenceEngineProvider;

  private final Provider<DownloadEngine> downloadEngineProvider;

  private final Provider<FindawayMediaPlayer> findawayMediaPlayerProvider;

  public PlaybackRequestManager_Factory(
          Provider<AudioEngineService> audioEngineServiceProvider,
          Provider<PersistenceEngine> persistenceEngineProvider,
          Provider<DownloadEngine> downloadEngineProvider,
          Provider<FindawayMediaPlayer> findawayMediaPlayerProvider) {
    this.audioEngineServiceProvider = audioEngineServiceProvider;
    this.persistenceEngineProvider = persistenceEngineProvider;
    this.downloadEngineProvider = downloadEngineProvider;
    this.findawayMediaPlayerProvider = findawayMediaPlayerProvider;
  }

  @Override
  public PlaybackRequestManager get() {
    // Providers are read in the constructor's order: service, persistence engine, download engine,
    // player.
    return new PlaybackRequestManager(
        audioEngineServiceProvider.get(),
            persistenceEngineProvider.get(),
            downloadEngineProvider.get(),
            findawayMediaPlayerProvider.get());
  }

  public static PlaybackRequestManager_Factory create(
          Provider<AudioEngineService> audioEngineServiceProvider,
          Provider<PersistenceEngine> persistenceEngineProvider,
          Provider<DownloadEngine> downloadEngineProvider,
          Provider<FindawayMediaPlayer> findawayMediaPlayerProvider) {
    return new PlaybackRequestManager_Factory(
            audioEngineServiceProvider,
            persistenceEngineProvider,
            downloadEngineProvider,
            findawayMediaPlayerProvider);
  }

  /**
   * The player parameter is typed Object and cast, so an argument of another type fails with
   * ClassCastException only when this method is called.
   */
  public static PlaybackRequestManager newInstance(
          AudioEngineService audioEngineService,
          PersistenceEngine persistenceEngine,
          DownloadEngine downloadEngine,
          Object findawayMediaPlayer) {
    return new PlaybackRequestManager(
            audioEngineService,
            persistenceEngine,
            downloadEngine,
            (FindawayMediaPlayer) findawayMediaPlayer);
  }
}
