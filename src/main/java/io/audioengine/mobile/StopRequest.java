package io.audioengine.mobile;

/**
 * Request on the RequestBus: Stop the player.
 */
class StopRequest {
}
