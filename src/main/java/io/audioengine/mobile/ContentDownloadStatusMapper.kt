/*
 * Folds every row of a download-status cursor into one aggregate DownloadStatus, as an Rx mapping
 * function. Each row only raises a flag for its status, and the flags are then ranked. Any
 * downloading or queued row wins first. A paused row, or a mix of finished and unfinished rows,
 * comes next.
 */
package io.audioengine.mobile

import android.database.Cursor

import io.audioengine.mobile.DownloadStatus.*

import rx.functions.Func1

internal class ContentDownloadStatusMapper : Func1<Cursor, DownloadStatus> {

    override fun call(cursor: Cursor): DownloadStatus {
        if (cursor.moveToFirst()) {
            var isDownloading = 0
            var isPaused = 0
            var isDownloaded = 0
            var isNotDownloaded = 0

            while (!cursor.isAfterLast) {
                val status = Db.getString(cursor, "downloadStatus")

                when {
                    status == null || status == NOT_DOWNLOADED.toString() ->
                        isNotDownloaded = 1
                    status == DOWNLOADING.toString() || status == QUEUED.toString() ->
                        isDownloading = 1
                    status == PAUSED.toString() ->
                        isPaused = 1
                    status == DOWNLOADED.toString() ->
                        isDownloaded = 1
                }

                cursor.moveToNext()
            }

            return when {
                isDownloading != 0 ->
                    DOWNLOADING
                // A mix of downloaded and not-downloaded rows, such as some chapters finished and
                // others absent, reports PAUSED.
                isPaused != 0 || (isDownloaded != 0 && isNotDownloaded != 0) ->
                    PAUSED
                isNotDownloaded != 0 ->
                    NOT_DOWNLOADED
                isDownloaded != 0 ->
                    DOWNLOADED
                else ->
                    NOT_DOWNLOADED
            }
        }

        // An empty cursor reports NOT_DOWNLOADED.
        return NOT_DOWNLOADED
    }

}
