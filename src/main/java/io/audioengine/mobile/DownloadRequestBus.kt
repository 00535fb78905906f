package io.audioengine.mobile

import com.a.a.c_2
import com.a.a.g
import rx.Observable

class DownloadRequestBus {
    private val _bus: g<DownloadRequest, DownloadRequest> = g<DownloadRequest, DownloadRequest>(c_2.a())

    fun send(o: DownloadRequest) {
        _bus.call(o)
    }

    /**
     * Unlike DownloadEventBus, no scheduler is applied, so subscription runs on the subscribing
     * thread.
     */
    fun toObserverable(): Observable<DownloadRequest> {
        return _bus as Observable<DownloadRequest>
    }

    fun hasObservers(): Boolean {
        return _bus.b()
    }
}
