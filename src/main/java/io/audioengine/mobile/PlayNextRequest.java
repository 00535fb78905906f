package io.audioengine.mobile;

/**
 * Request on the RequestBus: Skip to the next chapter of the playlist.
 */
class PlayNextRequest {
}
