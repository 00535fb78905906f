/*
 * Wires the audio engine's objects together from five modules and fills an AudioEngine's download,
 * playback, persistence and storage members. The Builder collects the modules, the private
 * constructor passes them to initialize, which builds a chain of providers in dependency order,
 * and inject pulls the four top-level objects from that chain. Providers wrapped in DoubleCheck
 * create their object on the first get and return that same object afterwards, so everything that
 * depends on them within one component shares it. Unwrapped providers call their module or factory
 * again on every get.
 */
package io.audioengine.mobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;

import com.squareup.moshi.Moshi;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Only initialize assigns the provider fields, so each component instance keeps one fixed graph
 * with its own set of shared objects.
 */
final class DaggerMobileEngineComponent implements MobileEngineComponent {
  private Provider<Context> provideContextProvider;

  private Provider<SqlBrite> provideSqlBriteProvider;

  private Provider<DatabaseHelper> provideDatabaseHelperProvider;

  private Provider<BriteDatabase> provideDatabaseProvider;

  /**
   * This scoped persistence engine is shared by storage, both download managers, the media player,
   * the playback request manager and AudioEngine itself.
   */
  private Provider<PersistenceEngine> persistenceEngineProvider;

  private Provider<Moshi.Builder> provideMoshiBuilderProvider;

  private Provider<Moshi> provideMoshiProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * This provider is not wrapped in DoubleCheck, so every get calls the module's provide method
   * again, which in turn calls get on the unscoped Retrofit provider.
   */
  private Provider<AudioEngineService> provideAudioEngineServiceProvider;

  private Provider<DownloadEventBus> downloadEventBusProvider;

  private Provider<StorageManager> storageManagerProvider;

  private Provider<DownloadRequestManager> downloadRequestManagerProvider;

  private Provider<DownloadEngine> downloadEngineProvider;

  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<AudioEngineConfig> provideEngineConfigProvider;

  private Provider<PlayerEventBus> playerEventBusProvider;

  private Provider<AudioManager> provideAudioManagerProvider;

  private Provider<PowerManager> providePowerManagerProvider;

  private Provider<PlayerStateBus> playerStateBusProvider;

  private Provider<FindawayMediaPlayer> findawayMediaPlayerProvider;

  private Provider<PlaybackRequestManager> playbackRequestManagerProvider;

  private Provider<PlaybackEngine> playbackEngineProvider;

  /**
   * Instances come only from Builder.build, which has already rejected a missing AudioEngineModule
   * or ApplicationModule and filled in defaults for the other three modules.
   */
  private DaggerMobileEngineComponent(
      AudioEngineModule audioEngineModuleParam,
      ParsingModule parsingModuleParam,
      ApplicationModule applicationModuleParam,
      DatabaseModule databaseModuleParam,
      PlaybackModule playbackModuleParam) {
    initialize(
        audioEngineModuleParam,
        parsingModuleParam,
        applicationModuleParam,
        databaseModuleParam,
        playbackModuleParam);
  }

  /**
   * Before build is called, audioEngineModule and applicationModule must be set on the returned
   * builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final AudioEngineModule audioEngineModuleParam,
      final ParsingModule parsingModuleParam,
      final ApplicationModule applicationModuleParam,
      final DatabaseModule databaseModuleParam,
      final PlaybackModule playbackModuleParam) {
    // Each create call captures the provider fields passed to it at that moment, so a field has to
    // be assigned before any later factory uses it; reordering these steps would give a factory a
    // null provider.
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(applicationModuleParam);
    this.provideSqlBriteProvider = DatabaseModule_ProvideSqlBriteFactory.create(databaseModuleParam);
    this.provideDatabaseHelperProvider =
        DatabaseModule_ProvideDatabaseHelperFactory.create(
            databaseModuleParam, provideContextProvider);
    this.provideDatabaseProvider =
        DatabaseModule_ProvideDatabaseFactory.create(
            databaseModuleParam, provideSqlBriteProvider, provideDatabaseHelperProvider);
    // Nothing is built here; the database chain runs only when the persistence engine is first
    // requested, and its result is reused after that.
    this.persistenceEngineProvider =
        DoubleCheck.provider(PersistenceEngine_Factory.create(provideDatabaseProvider));
    this.provideOkHttpClientProvider =
        AudioEngineModule_ProvideOkHttpClientFactory.create(audioEngineModuleParam);
    this.provideMoshiBuilderProvider = ParsingModule_ProvideMoshiBuilderFactory.create(parsingModuleParam);
    this.provideMoshiProvider =
        ParsingModule_ProvideMoshiFactory.create(parsingModuleParam, provideMoshiBuilderProvider);
    this.provideRetrofitProvider =
        AudioEngineModule_ProvideRetrofitFactory.create(
            audioEngineModuleParam, provideOkHttpClientProvider, provideMoshiProvider);
    this.provideAudioEngineServiceProvider =
        AudioEngineModule_ProvideAudioEngineServiceFactory.create(
            audioEngineModuleParam, provideRetrofitProvider);
    // The storage manager and the download request manager get the same scoped bus, so events
    // posted by one reach subscribers of the other.
    this.downloadEventBusProvider = DoubleCheck.provider(DownloadEventBus_Factory.create());
    this.storageManagerProvider =
        DoubleCheck.provider(
            StorageManager_Factory.create(
                provideContextProvider, downloadEventBusProvider, persistenceEngineProvider));
    // The download queue factory is unscoped, but the manager is scoped, so its queue is created
    // once, when the manager is first built.
    this.downloadRequestManagerProvider =
        DoubleCheck.provider(
            DownloadRequestManager_Factory.create(
                provideContextProvider,
                persistenceEngineProvider,
                provideAudioEngineServiceProvider,
                storageManagerProvider,
                downloadEventBusProvider,
                DownloadQueue_Factory.create()));
    // The request bus is created inline in the same way as the queue, so only the scoped download
    // engine holds it.
    this.downloadEngineProvider =
        DoubleCheck.provider(
            DownloadEngine_Factory.create(
                provideContextProvider,
                persistenceEngineProvider,
                downloadRequestManagerProvider,
                DownloadRequestBus_Factory.create(),
                storageManagerProvider));
    this.providesApplicationProvider =
        ApplicationModule_ProvidesApplicationFactory.create(applicationModuleParam);
    // SharedPreferences are unscoped, so the media player and the playback engine each get their
    // own lookup through the application module.
    this.providesSharedPreferencesProvider =
        ApplicationModule_ProvidesSharedPreferencesFactory.create(
            applicationModuleParam, providesApplicationProvider);
    this.provideEngineConfigProvider =
        AudioEngineModule_ProvideEngineConfigFactory.create(audioEngineModuleParam);
    this.provideAudioManagerProvider =
        PlaybackModule_ProvideAudioManagerFactory.create(playbackModuleParam, provideContextProvider);
    this.providePowerManagerProvider =
        PlaybackModule_ProvidePowerManagerFactory.create(playbackModuleParam, provideContextProvider);
    // Both player buses are scoped, so the media player and any later consumer see one event
    // stream and one state stream.
    this.playerEventBusProvider = DoubleCheck.provider(PlayerEventBus_Factory.create());
    this.playerStateBusProvider = DoubleCheck.provider(PlayerStateBus_Factory.create());
    this.findawayMediaPlayerProvider =
        DoubleCheck.provider(
            FindawayMediaPlayer_Factory.create(
                provideEngineConfigProvider,
                persistenceEngineProvider,
                providesSharedPreferencesProvider,
                provideAudioManagerProvider,
                providePowerManagerProvider,
                playerEventBusProvider,
                playerStateBusProvider));
    // This manager depends on the download engine, so the first get of the playback engine can
    // build the whole download side if inject has not built it already.
    this.playbackRequestManagerProvider =
        DoubleCheck.provider(
            PlaybackRequestManager_Factory.create(
                provideAudioEngineServiceProvider,
                persistenceEngineProvider,
                downloadEngineProvider,
                findawayMediaPlayerProvider));
    this.playbackEngineProvider =
        DoubleCheck.provider(
            PlaybackEngine_Factory.create(
                provideContextProvider,
                providesSharedPreferencesProvider,
                playbackRequestManagerProvider,
                RequestBus_Factory.create()));
  }

  @Override
  public void inject(AudioEngine audioEngine) {
    // The instance returned by injectAudioEngine is ignored, because the caller's object is filled
    // in place.
    injectAudioEngine(audioEngine);
  }

  private AudioEngine injectAudioEngine(AudioEngine instance) {
    // This first get builds the persistence engine, storage manager and download request manager
    // along the way. The later gets for those objects return the same scoped instances, not new
    // ones.
    AudioEngine_MembersInjector.injectDownloadEngine(instance, downloadEngineProvider.get());
    AudioEngine_MembersInjector.injectPlaybackEngine(instance, playbackEngineProvider.get());
    AudioEngine_MembersInjector.injectPersistenceEngine(instance, persistenceEngineProvider.get());
    AudioEngine_MembersInjector.injectStorageManager(instance, storageManagerProvider.get());
    return instance;
  }

  static final class Builder {
    private AudioEngineModule audioEngineModule;

    private ParsingModule parsingModule;

    private ApplicationModule applicationModule;

    private DatabaseModule databaseModule;

    private PlaybackModule playbackModule;

    private Builder() {}

    public Builder audioEngineModule(AudioEngineModule audioEngineModule) {
      // checkNotNull throws NullPointerException on null, so a setter can never clear a module
      // that was already set.
      this.audioEngineModule = Preconditions.checkNotNull(audioEngineModule);
      return this;
    }

    public Builder parsingModule(ParsingModule parsingModule) {
      this.parsingModule = Preconditions.checkNotNull(parsingModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder playbackModule(PlaybackModule playbackModule) {
      this.playbackModule = Preconditions.checkNotNull(playbackModule);
      return this;
    }

    public MobileEngineComponent build() {
      // AudioEngineModule and ApplicationModule have no default. For example, calling build with
      // only applicationModule set throws IllegalStateException naming AudioEngineModule's
      // canonical name.
      if (audioEngineModule == null) {
        throw new IllegalStateException(AudioEngineModule.class.getCanonicalName() + " must be set");
      }
      // ParsingModule, DatabaseModule and PlaybackModule fall back to no-argument instances when
      // they are not set.
      if (parsingModule == null) {
        this.parsingModule = new ParsingModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (playbackModule == null) {
        this.playbackModule = new PlaybackModule();
      }
      // Each build call creates a separate component, so objects from two components are never
      // shared, even when they come from scoped providers.
      return new DaggerMobileEngineComponent(
          audioEngineModule,
          parsingModule,
          applicationModule,
          databaseModule,
          playbackModule);
    }
  }
}
