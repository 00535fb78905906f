package io.audioengine.mobile;

/**
 * Request on the RequestBus: Resume playback after a pause.
 */
class ResumeRequest {
}
