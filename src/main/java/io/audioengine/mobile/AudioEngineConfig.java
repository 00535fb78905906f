package io.audioengine.mobile;

import android.content.Context;

/**
 * The settings the engine's parts read: the SDK version, the application context, the user's
 * session (sent as Session-Key on every call), the log level, and the base URLs of the audio
 * engine and listening servers. AudioEngine is the one implementation.
 */
public interface AudioEngineConfig {

  String version();

  Context context();

  String sessionId();

  LogLevel logLevel();

  /**
   * Base URL of the audio engine server (content and playlists); it must end in "/".
   */
  default String audioEngineUrl() {
    return "http://127.0.0.1:18080/audioengine/v4/";
  }

  /**
   * Base URL of the listening server that receives the listened events; it must end in "/".
   */
  default String listeningUrl() {
    return "http://127.0.0.1:18080/listening/v4/";
  }
}
