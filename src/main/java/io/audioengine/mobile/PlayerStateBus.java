/*
 * Holds the player state in a BehaviorRelay seeded with IDLE, so a subscriber at once gets IDLE or
 * the last state sent; unlike PlayerEventBus, sends are not serialized.
 */
package io.audioengine.mobile;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Observable;

class PlayerStateBus {
    private final BehaviorRelay<PlayerState> _bus = BehaviorRelay.create(PlayerState.IDLE);

    public void send(PlayerState o) {
        _bus.call(o);
    }

    public Observable<PlayerState> toObserverable() {
        return _bus;
    }

    public boolean hasObservers() {
        return _bus.hasObservers();
    }
}
