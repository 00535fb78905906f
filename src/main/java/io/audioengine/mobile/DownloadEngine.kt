package io.audioengine.mobile

import android.content.Context
import android.os.Environment
import timber.log.Timber
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.functions.Action1
import rx.functions.Func1
import rx.Observable

/**
 * Handles download requests and reports the status, progress and events of downloads.
 */
class DownloadEngine internal constructor(

    private val context: Context,
    private val persistenceEngine: PersistenceEngine,
    private val downloadManager: DownloadRequestManager,
    private var requestBus: DownloadRequestBus,
    internal val storageManager: StorageManager
) {
    init {
        requestBus.toObserverable().subscribeOn(rx.schedulers.Schedulers.io())
            .filter(Func1<DownloadRequest, Boolean> { t ->
                Timber.d("Already have request? " + downloadManager.haveRequest(t))
                // Every non-START request passes; a START passes only when downloadManager has no
                // matching request, so a repeated start is dropped.
                t.action != DownloadRequest.Action.START || !downloadManager.haveRequest(t)
            })
            .doOnError(Action1<Throwable> { t ->
                Timber.d(
                    t,
                    "Error on download request bus: " + t.message
                )
            }).doOnNext(Action1<DownloadRequest> { t -> Timber.d("Putting $t on request bus...") }).subscribe(downloadManager)
    }

    /**
     * Start downloading a book.
     *
     * @param request a [DownloadRequest] for your desired book.
     * @return an observable with [DownloadEvent]s.
     */
    fun download(request: DownloadRequest): Observable<DownloadEvent> {
        Timber.i(
            "Received ${request.type} download request for ${request.contentId}, ${request.part}, ${request.chapter}"
        )

        // While this content is being moved, the request is never sent; the returned stream is
        // built with an error event flagged true and code 41000.
        return if (!storageManager.isMoving(request.contentId)) {
            // The action is always overwritten with START, unlike submit, which sends the action
            // unchanged.
            request.action = DownloadRequest.Action.START
            Timber.i("Sending request...")
            requestBus.send(request)
            events(request.contentId)
        } else {
            events(request.contentId).startWith(
                DownloadEvent(
                    request.id,
                    true,
                    DownloadEvent.UNKNOWN_DOWNLOAD_ERROR,
                    "Cannot download while move is in progress",
                    Content(request.contentId),
                    Chapter(request.contentId, request.part, request.chapter)
                )
            )
        }
    }

    /**
     * Sends a [DownloadRequest] as it is, without changing its action.
     *
     * @param request the [DownloadRequest] you wish to fire
     * @return an observable with [DownloadEvent]s.
     */
    fun submit(request: DownloadRequest): Observable<DownloadEvent> {
        Timber.i(
            "Received ${request.type} download request for ${request.contentId}, ${request.part}, ${request.chapter}"
        )
        return if (!storageManager.isMoving(request.contentId)) {
            Timber.i("Sending request...")
            requestBus.send(request)
            events(request.contentId)
        } else {
            events(request.contentId).startWith(
                DownloadEvent(
                    request.id,
                    true,
                    DownloadEvent.UNKNOWN_DOWNLOAD_ERROR,
                    "Cannot download while move is in progress",
                    Content(request.contentId),
                    Chapter(request.contentId, request.part, request.chapter)
                )
            )
        }
    }

    /**
     * Returns true if the [DownloadRequestManager] knows about the [DownloadRequest].
     *
     * @param downloadRequest a download request
     * @return true if the [DownloadRequestManager] knows about the [DownloadRequest].
     */
    fun exists(downloadRequest: DownloadRequest): Boolean {
        return downloadManager.exists(downloadRequest)
    }

    /**
     * Returns the known download requests.
     *
     * @return a list of DownloadRequests
     */
    fun downloadRequests(): List<DownloadRequest> {
        return downloadManager.downloadRequests()
    }

    /**
     * Returns the DownloadRequest for a download id.
     *
     * @param downloadId the download id
     * @return the matching DownloadRequest
     */
    fun downloadRequest(downloadId: String): DownloadRequest? {
        return downloadManager.downloadRequest(downloadId)
    }

    /**
     * Pause a download.
     *
     * @param request the [DownloadRequest] to pause
     */
    fun pause(request: DownloadRequest) {
        request.action = DownloadRequest.Action.PAUSE

        requestBus.send(request)
    }

    /**
     * Pause every running download.
     */
    fun pauseAll() {
        Timber.i("Received pause all request.")
        // Empty ids because PAUSE_ALL targets no single book; it goes through submit so the action
        // stays PAUSE_ALL.
        val pauseAllRequest = DownloadRequest("", "", DownloadRequest.Action.PAUSE_ALL)
        submit(pauseAllRequest)
    }

    /**
     * Cancel a download.
     *
     * @param request the [DownloadRequest] to cancel
     */
    fun cancel(request: DownloadRequest) {
        request.action = DownloadRequest.Action.CANCEL

        requestBus.send(request)
    }

    /**
     * Cancel all running downloads.
     */
    fun cancelAll() {
        Timber.i("Received cancel all request.")
        val cancelAllRequest = DownloadRequest("", "", DownloadRequest.Action.CANCEL_ALL)
        submit(cancelAllRequest)
    }

    /**
     * Delete a download.
     *
     * @param request the [DownloadRequest] to delete
     */
    fun delete(request: DownloadRequest) {
        request.action = DownloadRequest.Action.DELETE

        requestBus.send(request)
    }

    /**
     * Delete all downloads.
     */
    fun deleteAll() {
        // Cancellation is submitted before preferences, request records and stored content are
        // removed.
        cancelAll()
        Timber.i("Received delete all request.")

        // Clears the whole PLAYBACK_ERRORS preferences file.
        val prefEditor = context.getSharedPreferences("PLAYBACK_ERRORS", Context.MODE_PRIVATE).edit()
        prefEditor.clear().apply()

        downloadManager.deleteAll()
        storageManager.deleteAllContent()
        // No single request owns this event, so a random UUID serves as its id; code 40006 is sent
        // only after both deletions.
        val finishedEvent = DownloadEvent(UUID.randomUUID().toString(), code = DownloadEvent.DELETE_ALL_CONTENT_COMPLETE)
        downloadManager.send(finishedEvent)
    }

    /**
     * Get the root directory of a particular contentId.
     *
     * @param contentId the contentId
     * @return the root directory of contentId
     */
    fun getDownloadRoot(contentId: String): String {
        Timber.d("Getting root for %s", contentId)
        return storageManager.getCurrentRootPath(contentId)
    }

    /**
     * Set the top level download root directory for all books.
     *
     * @param root the root directory.
     */
    fun setDownloadRoot(root: String) {
        storageManager.setAudioDir(root)
    }

    /**
     * Returns the current download root for all books.
     *
     * @return the current download root
     */
    fun getDownloadRoot(): String {
        return storageManager.audioDir
    }

    /**
     * Moves the content of a book to [directory] in the background, unless it is downloading.
     */
    fun move(contentId: String, directory: String) {
        // A move is silently skipped when the status reads DOWNLOADING; launch returns at once, so
        // move does not wait for moveContent.
        if (getStatus(contentId).toBlocking().first() != DownloadStatus.DOWNLOADING) {
            Timber.d("Request to move %s to %s", contentId, directory)
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    storageManager.moveContent(contentId, directory)
                }
            }
        }
    }

    /**
     * Get downloaded content ids by status.
     *
     * @param status The [DownloadStatus] you want to filter on.
     * @return a list of content ids.
     */
    fun get(status: DownloadStatus): Observable<List<String>> {
        return persistenceEngine.getContent(status)
    }

    /**
     * Get download status by contentId.
     *
     * @param contentId The content id.
     * @return the download status.
     */
    fun getStatus(contentId: String): Observable<DownloadStatus> {
        // A stored PAUSED is reported as DOWNLOADING when any known request for this content has a
        // running download; other statuses pass through.
        return persistenceEngine.status(contentId).map { status ->
            if (status == DownloadStatus.PAUSED && downloadRequests().any { request -> request.contentId == contentId && downloadManager.getDownload(request)?.isRunning ?: false }) DownloadStatus.DOWNLOADING
            else status
        }
    }

    /**
     * Get download status of chapter.
     *
     * @param contentId The content id.
     * @param part      The part number.
     * @param chapter   The chapter number.
     * @return the download status.
     */
    fun getStatus(contentId: String, part: Int, chapter: Int): Observable<DownloadStatus> {
        return downloadManager.status(
            Content(contentId),
            Chapter(part = part, chapter = chapter)
        )
    }

    /**
     * Get download progress.
     *
     * @param contentId The content id.
     * @return a progress percentage
     */
    fun getProgress(contentId: String): Observable<Int> {
        // The downloaded value is converted with toInt; further values come from contentPercentage
        // of events whose code is 42000.
        return downloadManager.downloaded(contentId)
            .map { percentage -> percentage.toInt() }.take(1).concatWith(
                downloadManager.events(contentId)
                    .filter { (_, _, code) -> code == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE }
                    .map { event -> event.contentPercentage }
            )
    }

    /**
     * Get chapter download progress.
     *
     * @param contentId     The content id.
     * @param partNumber    The part number.
     * @param chapterNumber The chapter number.
     * @return a progress percentage
     */
    fun getProgress(contentId: String, partNumber: Int, chapterNumber: Int): Observable<Int> {
        // Only code 42000 events with non-null content and chapter matching all three ids count;
        // events without a chapter are skipped.
        return downloadManager.events(contentId).filter { (_, _, code, _, content, chapter) ->
            content != null && code == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE && content.id == contentId &&
                chapter != null && chapter.part == partNumber && chapter.chapter == chapterNumber
        }
            .map { t -> t.chapterPercentage }
    }

    fun events(id: String): Observable<DownloadEvent> =
        downloadManager.events(id)

    fun allEvents(): Observable<DownloadEvent> =
        downloadManager.events()

    // Moves the files of the former audio directory into the current audio directory.
    fun migrateExternalStorage(): Boolean {
        val packageName = context.packageName
        var oldRoot: File

        // The former directory depends on the mount check: <external
        // storage>/Android/data/<package>/files/audio, otherwise <filesDir>/audio.
        if (storageManager.sdCardMounted(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC))) {
            oldRoot = File("${Environment.getExternalStorageDirectory().absolutePath}${File.separator}Android${File.separator}data${File.separator}$packageName${File.separator}files${File.separator}audio")
        } else {
            oldRoot = File("${context.filesDir.absolutePath}/audio")
        }

        val newRoot = File(storageManager.audioDir)
        val files = oldRoot.list()
        // A missing former directory (list returns null) or an empty one counts as a successful
        // migration.
        return if (files == null || files.isEmpty()) {
            true
        } else {
            // True only if every rename succeeds; any stops at the first failed rename, so later
            // files are left in place.
            !files.any { file ->
                !File(oldRoot, file).renameTo(
                    File(newRoot, file)
                )
            }
        }
    }

    /**
     * @param id the content id
     * @return Returns the chapters for a particular piece of content.
     */
    fun getChapters(id: String): Observable<List<Chapter>> {
        return persistenceEngine.getChapters(id)
    }

    internal fun resetAllDownloadStatus() {
        persistenceEngine.resetAllDownloadStatus()
    }
}
