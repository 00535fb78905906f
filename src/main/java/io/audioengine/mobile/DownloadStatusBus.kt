package io.audioengine.mobile

import com.a.a.c
import com.a.a.g

import rx.Observable

/**
 * The same _bus instance is both the target of send() and the returned stream.
 */
internal class DownloadStatusBus {

    private val _bus = g<DownloadStatus, DownloadStatus>(c.a())

    fun send(o: DownloadStatus) {
        _bus.call(o)
    }

    fun toObserverable(): Observable<DownloadStatus> {
        return _bus
    }

    fun hasObservers(): Boolean {
        return _bus.b()
    }
}
