/*
 * Broadcasts DownloadStatus values to the subscribers present at send time through a PublishRelay
 * wrapped in a SerializedRelay, so calls from several threads are delivered one at a time.
 */
package io.audioengine.mobile

import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.SerializedRelay

import rx.Observable

internal class DownloadStatusBus {

    private val _bus = SerializedRelay<DownloadStatus, DownloadStatus>(PublishRelay.create())

    fun send(o: DownloadStatus) {
        _bus.call(o)
    }

    fun toObserverable(): Observable<DownloadStatus> {
        return _bus
    }

    fun hasObservers(): Boolean {
        return _bus.hasObservers()
    }
}
