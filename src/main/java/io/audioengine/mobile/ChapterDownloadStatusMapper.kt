/*
 * Reduces the downloadStatus column of every row in a cursor to one status for a set of chapters,
 * for use as an RxJava mapping function. It first records which statuses appear and then picks one
 * by priority.
 */
package io.audioengine.mobile

import android.database.Cursor

import rx.functions.Func1

class ChapterDownloadStatusMapper : Func1<Cursor, DownloadStatus> {
    override fun call(cursor: Cursor): DownloadStatus {
        // An empty cursor returns NOT_DOWNLOADED, because moveToFirst fails.
        var downloadStatus = DownloadStatus.NOT_DOWNLOADED
        var paused = false
        var downloaded = false
        var notDownloaded = false
        var downloading = false
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                var status = Db.getString(cursor, "downloadStatus")
                // A null column counts as not downloaded, QUEUED counts as downloading, and an
                // unknown string sets no flag.
                if (status == null || status == DownloadStatus.NOT_DOWNLOADED.toString()) {
                    notDownloaded = true
                } else if (status == DownloadStatus.DOWNLOADING.toString() || status == DownloadStatus.QUEUED.toString()) {
                    downloading = true
                } else if (status == DownloadStatus.PAUSED.toString()) {
                    paused = true
                } else if (status == DownloadStatus.DOWNLOADED.toString()){
                    downloaded = true
                }
                cursor.moveToNext()
            }
            // Downloading or queued anywhere wins; e.g. rows DOWNLOADED and NOT_DOWNLOADED give
            // PAUSED, while only DOWNLOADED rows give DOWNLOADED.
            downloadStatus =
                if (downloading) {
                    DownloadStatus.DOWNLOADING
                } else if (paused || (downloaded && notDownloaded)){
                    // paused chapters, or a mix of downloaded and not downloaded ones, count as paused
                    DownloadStatus.PAUSED
                } else if (notDownloaded) {
                    DownloadStatus.NOT_DOWNLOADED
                } else if (downloaded) {
                    DownloadStatus.DOWNLOADED
                } else {
                    // Reached only when every row held a status that none of the branches above
                    // recognise.
                    DownloadStatus.NOT_DOWNLOADED
                }

        }

        return downloadStatus
    }
}
