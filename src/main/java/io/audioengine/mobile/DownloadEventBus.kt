/*
 * Broadcasts download events through a serialized publish relay; subscribers get only events sent
 * after they subscribe, and subscription itself runs on the io scheduler.
 */
package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.Observable
import rx.schedulers.Schedulers

class DownloadEventBus {
    private val _bus = SerializedRelay<DownloadEvent, DownloadEvent>(PublishRelay.create())

    fun send(o: DownloadEvent) {
        _bus.call(o)
    }

    fun toObserverable(): Observable<DownloadEvent> {
        return _bus.subscribeOn(Schedulers.io())
    }

    fun hasObservers(): Boolean {
        return _bus.hasObservers()
    }
}
