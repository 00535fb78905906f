package io.audioengine.mobile

import com.a.a.c_2
import com.a.a.g
import rx.Observable
import rx.schedulers.Schedulers

class DownloadEventBus {
    private val _bus = g<DownloadEvent, DownloadEvent>(c_2.a())

    fun send(o: DownloadEvent) {
        _bus.call(o)
    }

    /**
     * Subscription is moved onto the io scheduler, so it does not run on the subscribing thread.
     */
    fun toObserverable(): Observable<DownloadEvent> {
        return _bus.subscribeOn(Schedulers.io())
    }

    fun hasObservers(): Boolean {
        return _bus.b()
    }
}
