package io.audioengine.mobile;

/**
 * Request on the RequestBus: Pause the player; playback can resume where it stopped.
 */
class PausePlaybackRequest {
}
