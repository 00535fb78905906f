package io.audioengine.mobile;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import rx.Observable;

/**
 * Carries the playback requests (PlayRequest, PausePlaybackRequest, StopRequest, ResumeRequest,
 * SeekRequest, PlayNextRequest, PlayPreviousRequest) from PlaybackEngine to the
 * PlaybackRequestManager subscribed to it.
 */
class RequestBus {
  /**
   * Serialized so requests sent from several threads reach the manager one at a time. Nothing is
   * replayed: a request sent before anyone subscribes is lost.
   */
  private final SerializedRelay<Object, Object> _bus = new SerializedRelay<>(PublishRelay.create());

  public void send(Object o) {
    _bus.call(o);
  }

  public Observable<Object> toObserverable() {
    return _bus;
  }
}
