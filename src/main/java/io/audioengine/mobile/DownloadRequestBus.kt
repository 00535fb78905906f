/*
 * Broadcasts download requests through a serialized publish relay, so concurrent send calls reach
 * current observers one at a time.
 */
package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay
import rx.Observable

class DownloadRequestBus {
    private val _bus: SerializedRelay<DownloadRequest, DownloadRequest> = SerializedRelay<DownloadRequest, DownloadRequest>(PublishRelay.create())

    fun send(o: DownloadRequest) {
        _bus.call(o)
    }

    fun toObserverable(): Observable<DownloadRequest> {
        // Returns the relay itself with no scheduler, so observers run on the thread that called
        // send.
        return _bus as Observable<DownloadRequest>
    }

    fun hasObservers(): Boolean {
        return _bus.hasObservers()
    }
}
