/*
 * Bus for playback events: send pushes into a BehaviorRelay wrapped in a SerializedRelay, so sends
 * from several threads are serialized and each new subscriber first receives the latest event
 * sent.
 */
package io.audioengine.mobile;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import rx.Observable;

class PlayerEventBus {
    private final SerializedRelay<PlaybackEvent, PlaybackEvent> _bus = new SerializedRelay<>(BehaviorRelay.create());

    public void send(PlaybackEvent o) {
        _bus.call(o);
    }

    public Observable<PlaybackEvent> toObserverable() {
        return _bus;
    }

    public boolean hasObservers() {
        return _bus.hasObservers();
    }
}
