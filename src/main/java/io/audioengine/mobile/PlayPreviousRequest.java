package io.audioengine.mobile;

/**
 * Request on the RequestBus: Go back to the previous chapter of the playlist.
 */
class PlayPreviousRequest {
}
