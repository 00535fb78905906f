/*
 * Coordinates chapter downloads: it takes DownloadRequest actions as an rx Observer, keeps one
 * Download per queued request in downloadQueue, and publishes DownloadEvents through
 * downloadEventBus. Each Download it creates gets this manager passed in. The manager exposes
 * downloadStarted, downloadComplete, downloadPaused, downloadCancelled and send as hooks that
 * update chapter status in persistenceEngine, drop finished requests from the queue and publish
 * events. send hands every error event to downloadFailed, which removes the request, resets the
 * chapter to NOT_DOWNLOADED and sends a cancellation event. Pause, cancel and delete act on the
 * queued Download when there is one, and otherwise work on stored status and files directly.
 */
package io.audioengine.mobile

import android.content.Context

import timber.log.Timber

import java.io.IOException

import rx.Observable
import rx.Observer

internal class DownloadRequestManager(
        private val context: Context,
        private val persistenceEngine: PersistenceEngine,
        private val audioEngineService: AudioEngineService,
        private val storageManager: StorageManager,
        private val downloadEventBus: DownloadEventBus,
        private val downloadQueue: DownloadQueue
) : Observer<DownloadRequest> {

    /**
     * Returns an event stream for the request. When downloadQueue.contains reports the request, no
     * new Download is made: the caller gets the events for this request id, preceded by one error
     * event with CHAPTER_ALREADY_DOWNLOADING. Otherwise a Download is built, stored in the queue
     * under the request, and its start() stream is returned.
     */
    internal fun download(downloadRequest: DownloadRequest): Observable<DownloadEvent> {
        val found = downloadQueue.contains(downloadRequest)
        if (found) {
            Timber.w("Already have similar download request. Sending download error event.")
            return events(downloadRequest.id)
                    .startWith(DownloadEvent(
                            downloadRequest.id,
                            true,
                            DownloadEvent.CHAPTER_ALREADY_DOWNLOADING,
                            "Download request already exists for this content.",
                            Content(downloadRequest.contentId),
                            Chapter(downloadRequest.contentId, downloadRequest.part, downloadRequest.chapter)
                    ))
        } else {
            Timber.d("Preparing download...")
            val download = Download(context, audioEngineService, persistenceEngine, this, storageManager, downloadRequest)
            Timber.d("Adding $downloadRequest to download queue")
            // Storing the Download before start() lets downloading(request), getDownload and
            // remove find it while it runs.
            downloadQueue[downloadRequest] = download
            Timber.i("Queuing download...")
            return download.start()
        }
    }

    internal fun getDownload(downloadRequest: DownloadRequest): Download? {
        return downloadQueue[downloadRequest]
    }

    @Throws(Throwable::class)
    fun downloading(chapter: Chapter): Boolean {
        val downloads = downloadQueue.elements()
        while (downloads.hasMoreElements()) {
            val download = downloads.nextElement()
            if (download.contains(chapter) && download.isRunning) {
                return true
            }
        }
        return false
    }

    /**
     * Matches queue keys by equality alone, so a queued request counts even when its Download is
     * not running; haveRequest adds the isRunning check.
     */
    fun downloading(downloadRequest: DownloadRequest): Boolean {
        val downloadRequests = downloadQueue.keys()
        while (downloadRequests.hasMoreElements()) {

            val queuedRequest = downloadRequests.nextElement()
            if (queuedRequest == downloadRequest) {
                Timber.d("Found download request in downloads...")
                return true
            }
        }
        return false
    }

    /**
     * With a queued request, the pause goes to its Download. Otherwise nothing is running, so the
     * stored chapters this request covers (see getChapters) that are DOWNLOADING or QUEUED are set
     * to PAUSED, and chapters with other statuses are left as they are.
     */
    fun pause(request: DownloadRequest) {
        if (downloading(request)) {
            Timber.d("Found download request in downloads... Getting and pausing.")
            getDownload(request)?.pause()
        } else {
            val chapters = getChapters(request)
            for (chapter in chapters) {
                if (chapter.downloadStatus == DownloadStatus.DOWNLOADING || chapter.downloadStatus == DownloadStatus.QUEUED) {
                    Timber.d("Updating %s status to PAUSED.", chapter)
                    updateStatus(request.contentId, chapter, DownloadStatus.PAUSED)
                }
            }
        }
    }

    /**
     * Works on the whole content, not only the requested chapter: a queued Download is cancelled
     * first, then the content is deleted through both storageManager and persistenceEngine in
     * either case.
     */
    fun cancel(request: DownloadRequest) {
        val content = Content.Builder().id(request.contentId).build()
        if (downloading(request)) {
            getDownload(request)!!.cancel()
        } else {
            persistenceEngine.delete(content)
        }
        storageManager.delete(content)
        persistenceEngine.delete(content)
    }

    fun events(): Observable<DownloadEvent> {
        return downloadEventBus.toObserverable()
    }

    /**
     * With a null id every event passes. Otherwise an event passes when its request id or its
     * content's id equals id, so a content id selects events of every request for that content.
     */
    fun events(id: String?): Observable<DownloadEvent> {
        return downloadEventBus
                .toObserverable()
                .filter { downloadEvent ->
                    val requestId = downloadEvent.id
                    val content = downloadEvent.content
                    return@filter if (id == null) true
                    else if (requestId != null && requestId == id) true
                    else content != null && content.id != null && content.id == id
                }
    }

    /**
     * The event reaches bus subscribers first, so they see an error before the cancellation event
     * that downloadFailed sends after it.
     */
    fun send(downloadEvent: DownloadEvent) {
        downloadEventBus.send(downloadEvent)
        if (downloadEvent.isError) {
            downloadFailed(downloadEvent)
        }
    }

    /**
     * Applies a ChapterBuilder that carries only the status to the content's chapters through
     * updateChapters, and returns that call's count.
     */
    fun updateStatus(content: Content, status: DownloadStatus): Int {
        return persistenceEngine.updateChapters(
                content,
                DatabaseHelper.ChapterBuilder()
                        .downloadStatus(status)
                        .build()
        )
    }

    /**
     * Single-chapter form; contentId and chapter are force-unwrapped, so passing null for either
     * throws NullPointerException.
     */
    fun updateStatus(contentId: String?, chapter: Chapter?, status: DownloadStatus): Int {
        return persistenceEngine.update(
                contentId!!,
                chapter!!,
                DatabaseHelper.ChapterBuilder()
                        .downloadStatus(status)
                        .build()
        )
    }

    fun remove(downloadRequest: DownloadRequest) {
        Timber.d("Removing $downloadRequest from request queue")
        downloadQueue.remove(downloadRequest)
    }

    /**
     * Publishes CHAPTER_DOWNLOAD_COMPLETED, then reads the content's overall status. When that
     * status is DOWNLOADED, a CONTENT_DOWNLOAD_COMPLETED event follows and the request leaves the
     * queue.
     */
    fun downloadComplete(download: Download, content: Content, chapter: Chapter) {
        val completeChapter = DownloadEvent(
                id = download.request?.id,
                code = DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED,
                message = "Chapter download complete.",
                content = content,
                chapter = chapter
        )
        persistenceEngine.setCurrentAudioRoot(content.id, storageManager.getAudioDir(content.id).absolutePath)
        send(completeChapter)
        // toBlocking().first() blocks the calling thread until the status observable emits.
        val status = persistenceEngine.status(content.id).toBlocking().first()
        if (status == DownloadStatus.DOWNLOADED) {
            val completeContent = DownloadEvent(
                    id = download.request?.id,
                    code = DownloadEvent.CONTENT_DOWNLOAD_COMPLETED,
                    message = "Content download complete.",
                    content = content,
                    chapter = chapter
            )
            send(completeContent)
            download.request?.let { remove(it) }
        }

        // A SINGLE request ends when its own chapter completes, even if the whole content is not
        // DOWNLOADED yet. For example, a SINGLE request for part 1, chapter 3 is removed once
        // chapter (1, 3) completes.
        if ((download.request?.type == DownloadRequest.Type.SINGLE) && download.request?.part == chapter.part && download.request?.chapter == chapter.chapter) {
            download.request?.let { remove(it) }
        }
    }

    /**
     * Marks the chapter DOWNLOADING and records the content's audio directory as its audio root.
     * It then publishes DOWNLOAD_STARTED with a Content that holds only the id.
     */
    fun downloadStarted(downloadRequest: DownloadRequest, chapter: Chapter) {
        updateStatus(downloadRequest.contentId, chapter, DownloadStatus.DOWNLOADING)
        persistenceEngine.setCurrentAudioRoot(downloadRequest.contentId, storageManager.getAudioDir(downloadRequest.contentId).absolutePath)
        send(
                DownloadEvent(
                        id = downloadRequest.id,
                        code = DownloadEvent.DOWNLOAD_STARTED,
                        message = "Download started.",
                        content = Content(downloadRequest.contentId),
                        chapter = chapter
                )
        )
    }

    /**
     * Removes the request from the queue first. The given chapter, if any, is set to PAUSED and
     * its stored files are deleted. Every other chapter this request covers that is still
     * DOWNLOADING or QUEUED gets the same treatment, and finally DOWNLOAD_PAUSED is sent. A failed
     * file delete only prints its stack trace, so the status stays PAUSED and the loop goes on.
     */
    fun downloadPaused(downloadRequest: DownloadRequest, chapter: Chapter?) {
        Timber.d("Download paused. Removing request.")
        remove(downloadRequest)
        chapter?.let {
            updateStatus(downloadRequest.contentId, chapter, DownloadStatus.PAUSED)
            try {
                storageManager.delete(Chapter(downloadRequest.contentId, chapter.part, chapter.chapter))
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        val chapters = getChapters(downloadRequest)

        for (chapterListItem in chapters) {
            if (chapterListItem.downloadStatus == DownloadStatus.DOWNLOADING || chapterListItem.downloadStatus == DownloadStatus.QUEUED) {
                updateStatus(downloadRequest.contentId, chapterListItem, DownloadStatus.PAUSED)
                try {
                    storageManager.delete(Chapter(downloadRequest.contentId, chapterListItem.part, chapterListItem.chapter))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        send(
                DownloadEvent(
                        id = downloadRequest.id,
                        code = DownloadEvent.DOWNLOAD_PAUSED,
                        message = "Download paused.",
                        content = Content(downloadRequest.contentId),
                        chapter = chapter
                )
        )
    }

    /**
     * Runs from send for each error event. The queued request is found by the event's id and is
     * not removed when none matches. content!! throws NullPointerException for an error event
     * without content.
     */
    fun downloadFailed(downloadEvent: DownloadEvent) {
        downloadRequest(downloadEvent.id)?.let { remove(it) }
        updateStatus(downloadEvent.content!!.id, downloadEvent.chapter, DownloadStatus.NOT_DOWNLOADED)
        send(
                DownloadEvent(
                        id = downloadEvent.id,
                        code = DownloadEvent.DOWNLOAD_CANCELLED,
                        message = "Download cancelled because of previous error.",
                        content = downloadEvent.content,
                        chapter = downloadEvent.chapter
                )
        )
    }

    /**
     * The event's chapter is built from the request's part and chapter, not from the chapter that
     * was running.
     */
    fun downloadCancelled(downloadRequest: DownloadRequest, content: Content) {
        remove(downloadRequest)
        send(
                DownloadEvent(
                        id = downloadRequest.id,
                        code = DownloadEvent.DOWNLOAD_CANCELLED,
                        message = "Download cancelled.",
                        content = content,
                        chapter = Chapter(downloadRequest.contentId, downloadRequest.part, downloadRequest.chapter)
                )
        )
    }

    /**
     * Cancels a running Download for the request, deletes according to request.type, and always
     * ends by sending one event that reports the outcome.
     */
    fun delete(request: DownloadRequest) {
        val content = Content.Builder().id(request.contentId).build()
        val requestedChapter = Chapter.Builder()
                .contentId(request.contentId)
                .part(request.part)
                .chapter(request.chapter)
                .build()
        if (downloading(request)) {
            getDownload(request)?.cancel()
        }

        // These defaults remain for any type without its own branch: isError false, but code
        // UNKNOWN_DOWNLOAD_ERROR and the generic message.
        var errorMessage = "A download error has occurred"
        var isError = false
        var code = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR

        when (request.type) {
            // SINGLE deletes the requested chapter's files and resets its stored status. An
            // IOException keeps code UNKNOWN_DOWNLOAD_ERROR and uses the exception's message when
            // it has one.
            DownloadRequest.Type.SINGLE -> try {
                storageManager.delete(requestedChapter)
                persistenceEngine.resetDownloadStatus(request.contentId, request.part, request.chapter)
                isError = false
                code = DownloadEvent.DELETE_COMPLETE
                errorMessage = "Delete complete."
            } catch (e: IOException) {
                isError = true
                Timber.d(e, "Error deleting chapter: %s", e.message)
                errorMessage = e.message ?: errorMessage
            }
            // TO_END_WRAP removes the whole content from storage and persistence; an IOException
            // is not caught here.
            DownloadRequest.Type.TO_END_WRAP -> {
                storageManager.delete(content)
                persistenceEngine.delete(content)
                isError = false
                code = DownloadEvent.DELETE_COMPLETE
                errorMessage = "Delete complete."
            }
            // TO_END walks the stored chapters in order. Deletion begins at the requested part and
            // chapter and continues through every later chapter, and the first IOException stops
            // the loop. For example, with chapters (1,1), (1,2), (1,3) and a request for (1,2),
            // only (1,2) and (1,3) are deleted.
            DownloadRequest.Type.TO_END -> {
                var deletedFirst = false
                var chapterDeleted = false
                var deleteFailed = false
                val chapterList = persistenceEngine.getChapters(request.contentId).toBlocking().first()
                for (deleteMe in chapterList) {
                    if (deletedFirst || (request.part == deleteMe.part && request.chapter == deleteMe.chapter)) {
                        try {
                            storageManager.delete(deleteMe)
                            persistenceEngine.resetDownloadStatus(request.contentId, deleteMe.part, deleteMe.chapter)
                            chapterDeleted = true
                            deletedFirst = true
                        } catch (e: IOException) {
                            Timber.d(e, "Error deleting chapter: %s", e.message)
                            errorMessage = e.message ?: errorMessage
                            isError = true
                            deleteFailed = true
                            break
                        }
                    }
                }

                // If at least one chapter was deleted and none failed, the result is
                // DELETE_COMPLETE. Any failure, even after earlier deletes succeeded, gives
                // UNKNOWN_DOWNLOAD_ERROR. If the requested chapter was never found, the result is
                // CHAPTER_NOT_FOUND.
                if (chapterDeleted && !isError) {
                    errorMessage = "Delete complete."
                    code = DownloadEvent.DELETE_COMPLETE
                } else if (deleteFailed) {
                    code = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR
                    isError = true
                } else {
                    code = AudioEngineEvent.CHAPTER_NOT_FOUND
                    errorMessage = "Supplied chapter not found."
                    isError = true
                }
            }
            else -> isError = false
        }
        // Sent through send, so an error outcome also runs downloadFailed for this request id.
        send(DownloadEvent(request.id, isError, code, errorMessage, content, requestedChapter))
    }

    override fun onCompleted() {
        // NOP
    }

    /**
     * The error goes straight onto the bus rather than through send, so downloadFailed does not
     * run; the event carries no request id, content or chapter.
     */
    override fun onError(e: Throwable) {
        Timber.d(e, "Error processing download event: " + e.message)
        downloadEventBus.send(DownloadEvent(message = e.message, isError = true, code = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR))
    }

    override fun onNext(request: DownloadRequest) {
        Timber.d("Got " + request.action + " request.")
        when (request.action) {
            // The Observable returned by download is not kept here.
            DownloadRequest.Action.START -> download(request)


            DownloadRequest.Action.PAUSE -> pause(request)

            // Loops over a copied list from downloadRequests(), so pausing can remove queue
            // entries without disturbing the iteration.
            DownloadRequest.Action.PAUSE_ALL -> {
                val downloads = downloadRequests()
                for (queuedRequest in downloads) {
                    pause(queuedRequest)
                }
            }
            DownloadRequest.Action.CANCEL -> cancel(request)

            DownloadRequest.Action.CANCEL_ALL -> {
                val downloads = downloadRequests()
                for (queuedRequest in downloads) {
                    cancel(queuedRequest)
                }
            }
            DownloadRequest.Action.DELETE -> delete(request)

            // STOP and DELETE_ALL are never put on the request bus (deleteAll works directly).
            else -> Timber.w("Ignoring unsupported %s request.", request.action)
        }
    }

    /**
     * True only when an equal request is queued and its Download exists and is running.
     */
    internal fun haveRequest(requestToCheck: DownloadRequest): Boolean {
        Timber.d("Checking if $requestToCheck already exists...")
        for (request in downloadRequests()) {
            if (request == requestToCheck) {
                val download = getDownload(requestToCheck)
                if (download != null && download.isRunning) {
                    Timber.i("Already have $requestToCheck and it is running")
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds the stored chapters a request covers, with the requested chapter first. SINGLE gives
     * just that chapter, and TO_END adds the later chapters. TO_END_WRAP places the earlier
     * chapters after the later ones. For example, with chapters A, B, C, D and a request for C,
     * the list grows [A], [A,B], [C,A,B], then [C,D,A,B]. When the requested chapter is absent,
     * SINGLE and TO_END give an empty list and TO_END_WRAP gives all chapters in stored order.
     */
    private fun getChapters(request: DownloadRequest): List<Chapter> {
        val chapters = persistenceEngine.getChapters(request.contentId).toBlocking().first()
        var dlFirst = false
        var chapterPosition = 0
        val chapterListItems = mutableListOf<Chapter>()
        for (dlChapter in chapters) {
            if (dlChapter.part() == request.part && dlChapter.chapter() == request.chapter) {
                chapterListItems.add(0, dlChapter)
                if (request.type == DownloadRequest.Type.SINGLE) {
                    break
                }
                dlFirst = true
                chapterPosition = 1
            } else if ((request.type == DownloadRequest.Type.TO_END) && dlFirst || request.type == DownloadRequest.Type.TO_END_WRAP) {
                chapterListItems.add(chapterPosition, dlChapter)
                chapterPosition++
            }
        }
        return chapterListItems
    }

    /**
     * Returns a copy of the keys, so callers can iterate while the queue changes.
     */
    internal fun downloadRequests(): List<DownloadRequest> {
        return ArrayList(downloadQueue.keys)
    }

    /**
     * Linear search returning the first queued request whose id equals id, or null when none does.
     */
    fun downloadRequest(id: String?): DownloadRequest? {
        for (request in downloadRequests()) {
            if (request.id == id) {
                return request
            }
        }
        return null
    }

    fun status(contentId: String): Observable<DownloadStatus> {
        return persistenceEngine.status(contentId)
    }

    fun status(content: Content, chapter: Chapter): Observable<DownloadStatus> {
        return persistenceEngine.status(content, chapter)
    }

    fun downloaded(contentId: String): Observable<Float> {
        return persistenceEngine.getDownloadedPercentage(contentId)
    }

    fun size(contentId: String): Observable<Long> {
        return persistenceEngine.size(contentId)
    }

    /**
     * Clears persistence only; queued Downloads and downloadQueue are not touched here.
     */
    fun deleteAll() {
        persistenceEngine.clear()
    }

    /**
     * Equality check against queued requests, whether or not their Download is running.
     */
    fun exists(downloadRequest: DownloadRequest): Boolean {
        return downloadRequests().contains(downloadRequest)
    }
}
