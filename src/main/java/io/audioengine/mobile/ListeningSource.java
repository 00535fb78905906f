package io.audioengine.mobile;

/**
 * What ListeningTracker asks of the player: who is listening (device uuid, session), how
 * (path to ear, screen state, speed), which SDK and system, and where to upload.
 */
public interface ListeningSource {

  String getUuid();

  String getSessionId();

  String getPathToEar();

  String getScreenState();

  SystemInfo getSystemInfo();

  AudioEngineInfo getAudioEngineInfo();

  Float getSpeed();

  /**
   * Base URL of the listening server, ending in "/".
   */
  String getListeningUrl();
}
