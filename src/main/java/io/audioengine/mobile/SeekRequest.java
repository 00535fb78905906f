package io.audioengine.mobile;

/**
 * Request on the RequestBus: move playback to a position, in milliseconds, in the current chapter.
 */
class SeekRequest {
  final long position;

  SeekRequest(long position) {
    this.position = position;
  }
}
