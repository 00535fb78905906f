package io.audioengine.mobile;

import dagger.internal.Factory;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;

import javax.inject.Provider;

/**
 * Handles constructing the {@link FindawayMediaPlayer} class.
 *
 */
public final class FindawayMediaPlayer_Factory implements Factory<FindawayMediaPlayer> {
    /**
     * Buss for posting player events.
     */
    private final Provider<PlayerEventBus> eventBusProvider;
    /**
     * AudioManager.
     */
    private final Provider<AudioManager> audioManagerProvider;
    /**
     * PowerManager.
     */
    private final Provider<PowerManager> powerManagerProvider;
    /**
     * Streams playback state.
     */
    private final Provider<PlayerStateBus> stateBusProvider;
    /**
     * Our configuration.
     */
    private final Provider<AudioEngineConfig> audioEngineConfigProvider;
    /**
     * Persistence engine.
     */
    private final Provider<PersistenceEngine> persistenceEngineProvider;
    /**
     * Shared preferences for our AE app.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Constructor.
     *
     * @param audioEngineConfigProvider Our configuration.
     * @param persistenceEngineProvider Persistence engine.
     * @param sharedPreferencesProvider Shared preferences.
     * @param audioManagerProvider      AudioManager.
     * @param powerManagerProvider      PowerManager.
     * @param eventBusProvider          Buss for posting player events.
     * @param stateBusProvider          Streams playback state.
     */
    public FindawayMediaPlayer_Factory(
            Provider<AudioEngineConfig> audioEngineConfigProvider,
            Provider<PersistenceEngine> persistenceEngineProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<AudioManager> audioManagerProvider,
            Provider<PowerManager> powerManagerProvider,
            Provider<PlayerEventBus> eventBusProvider,
            Provider<PlayerStateBus> stateBusProvider) {
        // The parameter order differs from the field declaration order above. Callers must follow
        // this signature: config, persistence, preferences, audio, power, event bus, state bus.
        this.audioEngineConfigProvider = audioEngineConfigProvider;
        this.persistenceEngineProvider = persistenceEngineProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.audioManagerProvider = audioManagerProvider;
        this.powerManagerProvider = powerManagerProvider;
        this.eventBusProvider = eventBusProvider;
        this.stateBusProvider = stateBusProvider;
    }

    @Override
    public FindawayMediaPlayer get() {
        // Providers are read in the order of the FindawayMediaPlayer constructor parameters, and
        // each call builds a new player.
        return new FindawayMediaPlayer(
                audioEngineConfigProvider.get(),
                persistenceEngineProvider.get(),
                sharedPreferencesProvider.get(),
                audioManagerProvider.get(),
                powerManagerProvider.get(),
                eventBusProvider.get(),
                stateBusProvider.get());
    }

    /**
     * Creates a new {@link FindawayMediaPlayer_Factory}.
     *
     * @param audioEngineConfigProvider Our configuration.
     * @param persistenceEngineProvider Persistence engine.
     * @param sharedPreferencesProvider Shared preferences.
     * @param audioManagerProvider      AudioManager.
     * @param powerManagerProvider      PowerManager.
     * @param eventBusProvider          Buss for posting player events.
     * @param stateBusProvider          Streams playback state.
     */
    public static FindawayMediaPlayer_Factory create(
            Provider<AudioEngineConfig> audioEngineConfigProvider,
            Provider<PersistenceEngine> persistenceEngineProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<AudioManager> audioManagerProvider,
            Provider<PowerManager> powerManagerProvider,
            Provider<PlayerEventBus> eventBusProvider,
            Provider<PlayerStateBus> stateBusProvider) {
        // Static equivalent of the constructor; it keeps the same parameter order.
        return new FindawayMediaPlayer_Factory(
                audioEngineConfigProvider,
                persistenceEngineProvider,
                sharedPreferencesProvider,
                audioManagerProvider,
                powerManagerProvider,
                eventBusProvider,
                stateBusProvider);
    }

    /**
     * Creates a new {@link FindawayMediaPlayer} object.
     *
     * @param audioEngineConfig Our configuration.
     * @param persistenceEngine Persistence engine.
     * @param sharedPreferences Shared preferences.
     * @param audioManager      AudioManager.
     * @param powerManager      PowerManager.
     * @param eventBus          Buss for posting player events.
     * @param stateBus          Streams playback state.
     */
    public static FindawayMediaPlayer newInstance(
            AudioEngineConfig audioEngineConfig,
            PersistenceEngine persistenceEngine,
            SharedPreferences sharedPreferences,
            AudioManager audioManager,
            PowerManager powerManager,
            Object eventBus,
            Object stateBus) {
        // The two bus arguments arrive typed as Object and are only cast here. Passing anything
        // other than a PlayerEventBus and a PlayerStateBus still compiles, but it throws
        // ClassCastException at this call. Swapping the two buses fails the same way.
        return new FindawayMediaPlayer(
                audioEngineConfig,
                persistenceEngine,
                sharedPreferences,
                audioManager,
                powerManager,
                (PlayerEventBus) eventBus,
                (PlayerStateBus) stateBus);
    }
}
