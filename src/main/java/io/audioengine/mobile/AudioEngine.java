package io.audioengine.mobile;

import android.app.Application;
import android.content.Context;

import timber.log.Timber;

/**
 * The main interface in to the Android SDK. Provides methods for
 * interacting with the playback engine, download engine and initialization
 * and registration of the SDK.
 */
public class AudioEngine implements AudioEngineConfig {
  /**
   * The one process-wide engine, shared by init, getInstance and the engine getters. It is null
   * until init and again after reset.
   */
  private static AudioEngine _instance;

  private String sessionId;
  private Context context;
  private LogLevel logLevel;

  PlaybackEngine playbackEngine;
  DownloadEngine downloadEngine;
  PersistenceEngine persistenceEngine;
  StorageManager storageManager;

  private MobileEngineComponent mobileEngineComponent;
  private Timber.Tree debugTree;


  /**
   * Sets up the AudioEngine using the provided session ID and context.
   * @param sessionId The current user's session ID.
   * @param context Context of current running application.
   * @param logLevel Log level for the sdk.
   */
  private AudioEngine(Context context, String sessionId, LogLevel logLevel) {
    this.context = context;
    this.sessionId = sessionId;
    this.logLevel = logLevel;

    // This version string must match the one returned by version(), so keep the two in step.
    LoggingConfig loggingConfig = new LoggingConfig(
        "AudioEngineSDK",
        "8.1.3",
        this);

    debugTree = new FindawayDebugTree(loggingConfig);
    Timber.plant(debugTree);

    // The module gets the application context rather than the passed context, so the graph never
    // holds an Activity. The cast throws ClassCastException if that context is not an Application.
    mobileEngineComponent = DaggerMobileEngineComponent.builder()
        .applicationModule(new ApplicationModule((Application) context.getApplicationContext()))
        .audioEngineModule(new AudioEngineModule(audioEngineUrl(), this))
        .build();

    // Fills the four engine fields. init needs them set before it calls the persistence engine and
    // storage manager.
    mobileEngineComponent.inject(this);
  }

  /**
   * Initializes the AudioEngine, returning the engine for the current session.
   * @param context Context of current running application.
   * @param sessionId The current user's session ID.
   * @param logLevel Log level for the sdk.
   * @return The initialized AudioEngine.
   * @throws AudioEngineException if there is a problem initializing the engine.
   */
  public static AudioEngine init(Context context,
                                 String sessionId,
                                 LogLevel logLevel) throws AudioEngineException {
    try {
      // Only the first call builds the engine and runs the startup maintenance. Later calls just
      // replace the context, session ID and log level.
      if (_instance == null) {
        _instance = new AudioEngine(context, sessionId, logLevel);
        // Resets any downloading parts/books to not downloading.
        _instance.persistenceEngine.resetAllDownloadStatus();
        _instance.storageManager.convertOldChapterUrls();
        _instance.storageManager.syncAudioLocations();
      } else {
        _instance.setContext(context);
        _instance.setSessionId(sessionId);
        _instance.setLogLevel(logLevel);
      }
    } catch (Exception e) {
      throw new AudioEngineException(e.getMessage());
    }

    return _instance;
  }

  /**
   * Clean up the AudioEngine object to allow another session to be set up.
   */
  public void reset() {
    // Clears the singleton so the next init builds a fresh engine and component. The engine fields
    // on this object are left as they are.
    context = null;
    sessionId = null;
    _instance = null;
    mobileEngineComponent = null;
    if (debugTree != null) {
      Timber.uproot(debugTree);
      debugTree = null;
    }
  }

  /**
   * Gets the AudioEngine instance. It was initialized when you called init.
   * @return The instance of the AudioEngine.
   * @throws AudioEngineException if the engine has not been initialized previously.
   */
  public static AudioEngine getInstance() throws AudioEngineException {
    if (!initialized()) {
      throw new AudioEngineException("Audio Engine has not been initialized.");
    }

    return AudioEngine._instance;
  }

  /**
   * Check if the engine has been initialized.
   * @return whether the engine has been initialized.
   */
  public static boolean initialized() {
    return AudioEngine._instance != null;
  }

  /**
   * Gets the download engine for the AudioEngine.
   * @return The initialized download engine.
   * @throws AudioEngineException if the engine has not been initialized previously.
   */
  public DownloadEngine getDownloadEngine() throws AudioEngineException {
    // The check and the returned engine both use the static instance, not this object, so an old
    // reference throws here after reset.
    if (!initialized()) {
      throw new AudioEngineException("Audio Engine has not been initialized.");
    }

    return AudioEngine._instance.downloadEngine;
  }

  /**
   * Gets the playback engine for the AudioEngine.
   * @return The initialized playback engine.
   * @throws AudioEngineException if the engine has not been initialized previously.
   */
  public PlaybackEngine getPlaybackEngine() throws AudioEngineException {
    if (!initialized()) {
      throw new AudioEngineException("Audio Engine has not been initialized.");
    }

    return AudioEngine._instance.playbackEngine;
  }

  /**
   * Gets the version of the audio engine.
   * @return The current version of the audio engine.
   */
  @Override
  public String version() {
    // Must match the version passed to LoggingConfig in the constructor.
    return "8.1.3";
  }

  @Override
  public Context context() {
    return this.context;
  }

  @Override
  public String sessionId() {
    return this.sessionId;
  }

  @Override
  public LogLevel logLevel() {
    return this.logLevel;
  }

  /**
   * Set the current context for the engine.
   * @param context Context of current running application.
   */
  public void setContext(Context context) {
    this.context = context;
  }

  /**
   * Set the current sessionId for the engine.
   * @param sessionId The current user's session ID.
   */
  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * Set the log level for the engine.
   * @param logLevel Log level for the sdk.
   */
  public void setLogLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
  }
}
