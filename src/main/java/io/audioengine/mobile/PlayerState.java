package io.audioengine.mobile;

/**
 * The player's state as published on the PlayerStateBus: IDLE before anything is loaded and after
 * a stop, PREPARING while a play request loads its chapters, BUFFERING, PLAYING, PAUSED, and
 * STOPPED once the last chapter has ended.
 */
public enum PlayerState {
  IDLE,
  PREPARING,
  BUFFERING,
  PLAYING,
  PAUSED,
  STOPPED
}
