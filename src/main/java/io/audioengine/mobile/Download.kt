/*
 * Runs one download request from start to finish. It fetches the content record, then the
 * playlist, and picks the chapters the request covers, skipping any already stored as downloaded.
 * Each chosen chapter is marked queued, then fetched one at a time with OkHttp and written to the
 * file that StorageManager gives for it. An interceptor wraps each response body so that reading
 * it calls back into update, which sends progress events and records a finished chapter. The flags
 * isPaused, isCancelled and error are shared by the Rx chain, the subscriber and the public
 * methods. Once any of them is set, the filter drops every chapter still to come.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * Acts as the ProgressListener for its own responses, so ProgressResponseBody reports bytes read
 * per chapter straight back into update.
 */
class Download internal constructor(private val context: Context, private val audioEngineService: AudioEngineService, private val persistenceEngine: PersistenceEngine, private val downloadRequestManager: DownloadRequestManager, private val storageManager: StorageManager, private val downloadRequest: DownloadRequest) : ProgressListener {

    private val content = Content(downloadRequest.contentId)
    /**
     * Every chapter from the playlist response, in server order. inRequest and isStartingChapter
     * read it, and playlist[0] is the default starting chapter.
     */
    private var playlist = ArrayList<Chapter>()
    /**
     * The chapters picked for download after filtering. Both contains overloads read this list.
     */
    private var chapters = ArrayList<Chapter>()
    /**
     * One builder shared by all chapters. getClient clears its interceptors and adds a new one
     * each time it is called.
     */
    private val okClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    private var currentChapter: Chapter? = null
    private var downloadCall: Call? = null
    private val finished = false
    private var sink: BufferedSink? = null
    private var response: Response? = null
    private var contentPercentage: Int = 0
    private var chapterPercentage: Int = 0
    private var downloadLocation: File? = null
    private var client: OkHttpClient? = null
    private var newRequest: DownloadRequest? = null
    var isPaused: Boolean = false
        private set
    var isCancelled: Boolean = false
        private set
    var isRunning: Boolean = false
        private set
    /**
     * Set on any reported failure. The filter in start checks it, so later chapters are not
     * fetched.
     */
    private var error: Boolean = false

    val request: DownloadRequest
        get() = downloadRequest


    fun setRequest(request: DownloadRequest?) {
        newRequest = request
    }

    /**
     * The flag is set before the call is cancelled. The cancelled call then throws IOException in
     * onNext, and the catch there treats it as a stop rather than an error.
     */
    fun pause() {
        Timber.d("Pause called on download.")
        isPaused = true
        downloadCall?.cancel()
        downloadRequestManager.downloadPaused(downloadRequest, currentChapter)
    }

    /**
     * Same order as pause: the flag comes first so the IOException from the cancelled call is not
     * reported as an error.
     */
    fun cancel() {
        isCancelled = true
        downloadCall?.cancel()
        downloadRequestManager.downloadCancelled(downloadRequest, content)
    }

    operator fun contains(chapter: Chapter?): Boolean {
        return chapters.contains(chapter)
    }

    /**
     * Returns the event stream for this request id right away. The subscribe call below starts the
     * work itself, and each chapter is downloaded synchronously inside onNext, so only one chapter
     * is in flight at a time.
     */
    fun start(): Observable<DownloadEvent> {
        Timber.i("Download is starting...")
        isRunning = true
        contentFromApi(downloadRequest)
                .flatMap({ fetchedContent ->
                    // A refused content call was already reported (and the request removed): nothing to fetch.
                    if (fetchedContent == null) return@flatMap Observable.empty<Playlist>()
                    // The fetched content is stored before the playlist is asked for.
                    persistenceEngine.put(fetchedContent)
                    playlistFromApi(downloadRequest)
                })
                .subscribeOn(Schedulers.io())
                .flatMap { playlistApiResponse ->
                    // A refused playlist was already reported (and the request removed): nothing to download.
                    if (playlistApiResponse == null) return@flatMap Observable.empty<Chapter>()
                    if (playlistApiResponse != null) {
                        val apiChapters = playlistApiResponse.chapters
                        if (apiChapters != null) {
                            for (apiChapter in apiChapters) {
                                // Each chapter takes the playlist token from the response. update
                                // later stores this token with the finished chapter.
                                val chapter = Chapter(downloadRequest.contentId, apiChapter.part, apiChapter.chapter, apiChapter.duration, apiChapter.downloadStatus, apiChapter.size, apiChapter.key, apiChapter.url, playlistApiResponse.token)
                                playlist.add(chapter)
                            }
                        }
                    }

                    Timber.d("Set playlist. Has ${playlist.size} chapters")
                    val allRemoteApiChapters = ArrayList<Chapter>()

                    Timber.d("Creating chapter array...")

                    // Example for TO_END_WRAP with playlist A,B,C,D starting at C. A goes in at 0
                    // and B at 1, giving [A,B]. C resets index to 0 and goes first, giving
                    // [C,A,B]. D then goes in at 1, giving [C,D,A,B]: the starting chapter, the
                    // rest to the end, then the earlier chapters in order.
                    if (downloadRequest.type === DownloadRequest.Type.TO_END_WRAP) {

                        // From the starting chapter on, chapters are inserted at the front so the list wraps around it
                        val newChapterList = ArrayList<Chapter>()
                        var index = 0
                        for (apiChapter in playlistApiResponse.chapters) {
                            if (apiChapter.part == downloadRequest.part && apiChapter.chapter == downloadRequest.chapter) {
                                index = 0
                            }
                            newChapterList.add(index++, Chapter(downloadRequest.contentId, apiChapter.part, apiChapter.chapter, apiChapter.duration, apiChapter.downloadStatus, apiChapter.size, apiChapter.key, apiChapter.url, playlistApiResponse.token))
                        }
                        allRemoteApiChapters.addAll(newChapterList)
                    } else {
                        // All other request types keep the server order.
                        for (apiChapter in playlistApiResponse.chapters) {
                            allRemoteApiChapters.add(Chapter(downloadRequest.contentId, apiChapter.part, apiChapter.chapter, apiChapter.duration, apiChapter.downloadStatus, apiChapter.size, apiChapter.key, apiChapter.url, playlistApiResponse.token))
                        }
                    }

                    Timber.d("Created array of ${allRemoteApiChapters.size} chapters. Filtering next...")

                    // The && short-circuits, so alreadyDownloaded, with its side effect of sending
                    // a completion update, runs only for chapters inside the request.
                    allRemoteApiChapters.forEach {
                        if (inRequest(it) && !alreadyDownloaded(it)) {
                            Timber.d("Adding $it")
                            chapters.add(it)
                        } else {
                            Timber.d("Skipping $it")
                        }
                    }
                    Observable.from(chapters)
                }
                .filter { _ -> !isPaused && !isCancelled && !error }
                .doOnNext { chapter ->
                    queueChapter(chapter)
                }
                .subscribe(object : Subscriber<Chapter>() {
                    override fun onCompleted() {

                    }

                    // Covers failures before or between chapter downloads, such as a failed
                    // content or playlist call. While paused or cancelled it only logs. Otherwise
                    // it reports the error, removes the request and resets the stored download
                    // status.
                    override fun onError(e: Throwable) {
                        if (!isPaused && !isCancelled) {
                            Timber.d(e, "Error Downloading: %s", e.message)
                            error = true
                            val event = DownloadEvent(downloadRequest.id, true, DownloadEvent.ERROR_DOWNLOADING_FILE, e.message, content, currentChapter)
                            downloadRequestManager.send(event)
                            downloadRequestManager.remove(downloadRequest)
                            persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                        } else {
                            Timber.d("Paused? %s, Cancelled? %s", isPaused, isCancelled)
                        }
                    }

                    override fun onNext(t: Chapter) {
                        // Wifi is checked before every chapter. If it is missing, error stops the
                        // chapters still to come and dequeueChapters turns queued or downloading
                        // chapters back to NOT_DOWNLOADED.
                        if (!downloadAllowed()) {
                            downloadRequestManager.send(DownloadEvent(downloadRequest.id, true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Wifi downloads only. Check wifi connection.", content, t))
                            persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                            error = true
                            dequeueChapters()
                        } else {

                            currentChapter = t
                            val request = okhttp3.Request.Builder()
                                    .url(t.url).build()
                            // A fresh client per chapter, so the progress interceptor is tied to
                            // this chapter.
                            client = getClient(t)
                            downloadRequestManager.downloadStarted(downloadRequest, t)

                            try {
                                downloadLocation = storageManager.getChapterFile(downloadRequest.contentId, t)
                                downloadCall = client!!.newCall(request)

                                // Blocks until the headers arrive. The body is read later in
                                // writeResponseToFile.
                                response = FirebasePerfOkHttpClient.execute(downloadCall!!)
                                // Progress is reported while the body is written out. The final
                                // callback with done set records the file path and the DOWNLOADED
                                // status.
                                if (response!!.isSuccessful) {
                                    writeResponseToFile(response!!, downloadLocation!!)
                                } else {
                                    Timber.e("Download unsuccessful: %s", response!!.body()!!.string())
                                    val event = DownloadEvent(downloadRequest.id, true, DownloadEvent.ERROR_DOWNLOADING_FILE, response!!.message(), content, t)
                                    downloadRequestManager.send(event)
                                    persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                                    error = true
                                }
                            } catch (e: IOException) {
                                if (!isPaused && !isCancelled) {
                                    Timber.e("Error Downloading: %s", e.message)
                                    val event = DownloadEvent(downloadRequest.id, true, DownloadEvent.UNKNOWN_DOWNLOAD_ERROR, e.message, content, t)
                                    // The error code is picked by matching the message text. "No
                                    // space left on device" gives NOT_ENOUGH_SPACE_ERROR.
                                    // Timeouts, failed host lookups and aborted connections give
                                    // NETWORK_ERROR. Anything else stays ERROR_DOWNLOADING_FILE.
                                    if (e.message!!.contains("No space left on device")) {
                                        event.code = DownloadEvent.NOT_ENOUGH_SPACE_ERROR
                                    } else if (e.message!!.contains("Connection timed out") || e.message!!.contains("Unable to resolve host")) {
                                        event.code = AudioEngineEvent.NETWORK_ERROR
                                    } else if (e.message!!.contains("I/O error during system call, Software caused connection abort")) {
                                        event.code = AudioEngineEvent.NETWORK_ERROR
                                    } else {
                                        event.code = DownloadEvent.ERROR_DOWNLOADING_FILE
                                    }

                                    downloadRequestManager.send(event)
                                    persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                                    error = true
                                } else {
                                    Timber.w("Download stopped: %s", e.message)
                                }

                                // Runs on both paths, so after a pause or cancel the chapters left
                                // queued are also reset to NOT_DOWNLOADED.
                                dequeueChapters()
                            }

                        }

                    }
                })

        return downloadRequestManager.events(downloadRequest.id)
    }

    /**
     * Reads the stored status with a blocking call. For a chapter already downloaded, it replays a
     * finished update instead of fetching the chapter again.
     */
    private fun alreadyDownloaded(chapter: Chapter): Boolean {
        if (persistenceEngine.status(content, chapter).toBlocking().first() === DownloadStatus.DOWNLOADED) {
            currentChapter = chapter

            // The stored size is passed as both bytesRead and contentLength, so chapterPercentage
            // is 100. If the stored size is 0, it is 0 instead.
            update(this, chapter, persistenceEngine.size(content.id, chapter.part, chapter.chapter).toBlocking().first(), persistenceEngine.size(content.id, chapter.part, chapter.chapter).toBlocking().first(), false)
            return true
        }
        return false
    }

    /**
     * For SINGLE, only the starting chapter is accepted. The loop walks the playlist. TO_END
     * accepts a chapter only once it is met after the starting chapter: with A,B,C,D starting at
     * B, C is accepted and A is not. Because && binds tighter than ||, TO_END_WRAP returns true at
     * the first playlist entry that is not the starting chapter.
     */
    private fun inRequest(chapter: Chapter): Boolean {

        if (downloadRequest.type === DownloadRequest.Type.SINGLE && isStartingChapter(chapter)) {
            return true
        }

        Timber.d("Checking if $chapter is in request... Playlist has ${playlist.size} chapters.")

        var foundStartingChapter = false
        for (playlistChapter in playlist) {

            if (isStartingChapter(playlistChapter)) {
                foundStartingChapter = true
                Timber.d("Checking against starting chapter.")
                if (playlistChapter == chapter) {
                    Timber.d("Starting chapter is the chapter being checked! Returning true!")
                    return true
                }

            } else if (downloadRequest.type === DownloadRequest.Type.TO_END && foundStartingChapter && playlistChapter == chapter || downloadRequest.type === DownloadRequest.Type.TO_END_WRAP) {
                return true
            }
        }

        return false
    }

    /**
     * chapterPercentage is bytesRead*100/contentLength; for example, 2500 of 10000 bytes gives 25.
     * contentPercentage adds the chapter's weighted part to the stored content percentage: with 40
     * stored and a share of 0.2, the result is 40 + (25*0.2) = 45.
     */
    override fun update(download: Download, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean) {
        chapterPercentage = if (contentLength == 0L) 0 else (bytesRead * 100 / contentLength).toInt()
        contentPercentage = persistenceEngine.getDownloadedPercentage(content.id).toBlocking().first().toFloat().toInt() + (chapterPercentage.toFloat() * persistenceEngine.getShareOfTotalDuration(content.id, chapter.part, chapter.chapter).toBlocking().first()).toInt()

        val event = DownloadEvent(downloadRequest.id, false, DownloadEvent.DOWNLOAD_PROGRESS_UPDATE, null, content, chapter, chapterPercentage, contentPercentage)
        downloadRequestManager.send(event)

        if (done) {
            val values = ContentValues()
            values.put("path", downloadLocation!!.toURI().toString())
            values.put("key", chapter.key)
            values.put("playlistToken", chapter.playlistToken)
            values.put("downloadStatus", DownloadStatus.DOWNLOADED.toString())

            persistenceEngine.update(downloadRequest.contentId, chapter, values)
            downloadRequestManager.downloadComplete(download, content, chapter.toBuilder().downloadStatus(DownloadStatus.DOWNLOADED).url(downloadLocation!!.toURI().toString().replace("file:/", "file:///")).build())


        }
    }

    /**
     * Runs from doOnNext, so each chapter is marked QUEUED just before onNext downloads it.
     */
    private fun queueChapter(chapter: Chapter) {

        val values = ContentValues()
        values.put("downloadStatus", DownloadStatus.QUEUED.name)
        persistenceEngine.update(content.id, chapter, values)
    }

    /**
     * take(1) uses only the first stored snapshot of the chapters. Every chapter in it that is
     * DOWNLOADING or QUEUED is set to NOT_DOWNLOADED in one batch update.
     */
    private fun dequeueChapters() {
        persistenceEngine.getChapters(content.id)
                .take(1)
                .flatMap({ storedChapters -> Observable.from(storedChapters) })
                .filter({ filterChapter -> filterChapter.downloadStatus === DownloadStatus.DOWNLOADING || filterChapter.downloadStatus === DownloadStatus.QUEUED })
                .toList()
                .subscribe(object : Subscriber<List<Chapter>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        Timber.d(e, "Error dequeuing chapters.")
                    }

                    override fun onNext(filteredChaptersList: List<Chapter>) {
                        val values = ContentValues()
                        values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
                        persistenceEngine.update(content, filteredChaptersList, values)
                    }
                })
    }

    /**
     * When the request sets neither part nor chapter, the first playlist chapter counts as the
     * start. The playlist is filled from the same response before any chapter is checked, so it
     * has an entry whenever this runs.
     */
    private fun isStartingChapter(chapter: Chapter): Boolean {
        var startingChapter = false

        if (downloadRequest.part == DownloadRequest.CHAPTER_NOT_SET && downloadRequest.chapter == DownloadRequest.CHAPTER_NOT_SET) {
            startingChapter = chapter == playlist[0]
        } else if (chapter.part == downloadRequest.part && chapter.chapter == downloadRequest.chapter) {
            startingChapter = true
        }

        return startingChapter
    }

    /**
     * The lambda ignores each element and compares the request's content id. The result is true
     * only when at least one chapter was picked and this download's request has that id.
     */
    fun contains(contentId: String): Boolean {
        return chapters.any { downloadRequest.contentId == contentId }

    }

    /**
     * Asks for the playlist with the license id and the encryption chunk size. On 200 it emits the
     * body. Otherwise the status maps to FORBIDDEN (403), AUDIO_NOT_FOUND (404), UNAUTHORIZED
     * (401) or HTTP_ERROR. The event is sent with a placeholder chapter built from the request's
     * part and chapter, the request is removed, and null is emitted, which start turns into an
     * empty stream.
     */
    fun playlistFromApi(request: DownloadRequest): Observable<Playlist> {
        val playlistRequest = PlaylistRequest(request.licenseId, EncryptionModule.CHUNK_SIZE)

        return audioEngineService.playlist(request.contentId, playlistRequest).map { playlistResponse ->
            if (playlistResponse.code() == HttpURLConnection.HTTP_OK) {
                return@map playlistResponse.body()
            } else {
                Timber.e("Playlist call failed: %s", playlistResponse.message())
                val event = DownloadEvent(request.id, true, null, playlistResponse.message(), content,
                        Chapter(request.contentId, request.part, request.chapter, 0L, DownloadStatus.NOT_DOWNLOADED, 0L, null, null, null))


                if (playlistResponse.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    event.code = AudioEngineEvent.FORBIDDEN
                } else if (playlistResponse.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    event.code = AudioEngineEvent.AUDIO_NOT_FOUND
                } else if (playlistResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    event.code = AudioEngineEvent.UNAUTHORIZED
                } else {
                    event.code = AudioEngineEvent.HTTP_ERROR
                }

                downloadRequestManager.send(event)
                downloadRequestManager.remove(downloadRequest)
                return@map null
            }
        }
    }

    /**
     * Same status mapping as playlistFromApi. UNKNOWN_DOWNLOAD_ERROR is always replaced by one of
     * the four codes before the event is sent. On 200 it emits the content inside the response
     * body.
     */
    fun contentFromApi(request: DownloadRequest): Observable<Content> {
        return audioEngineService.content(request.contentId).map { contentResponse ->
            if (contentResponse.code() == HttpURLConnection.HTTP_OK) {
                return@map contentResponse.body()!!.content
            } else {
                Timber.e("Error getting content: %s", contentResponse.message())
                val event = DownloadEvent(request.id, true, DownloadEvent.UNKNOWN_DOWNLOAD_ERROR, contentResponse.message(), content, Chapter(request.contentId, request.part, request.chapter, 0L, DownloadStatus.NOT_DOWNLOADED, 0L, null, null, null))

                if (contentResponse.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    event.code = AudioEngineEvent.FORBIDDEN
                } else if (contentResponse.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    event.code = AudioEngineEvent.AUDIO_NOT_FOUND
                } else if (contentResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    event.code = AudioEngineEvent.UNAUTHORIZED
                } else {
                    event.code = AudioEngineEvent.HTTP_ERROR
                }

                downloadRequestManager.send(event)
                downloadRequestManager.remove(downloadRequest)
                return@map null
            }
        }
    }

    /**
     * writeAll pulls the whole body through ProgressResponseBody, and that reading drives the
     * progress callbacks. The finally block closes the sink and the response even when a cancel
     * throws, and the IOException still reaches the catch in onNext.
     */
    @Throws(IOException::class)
    private fun writeResponseToFile(response: Response, location: File) {
        try {
            sink = location.sink().buffer()
            sink!!.writeAll(response.body()!!.source())
        } finally {
            sink?.close()
            response.close()
        }
    }

    /**
     * Clearing first stops interceptors from piling up across chapters. Without it, each body
     * would be wrapped again for every earlier chapter and would report progress for those
     * chapters too.
     */
    private fun getClient(chapter: Chapter): OkHttpClient {
        okClientBuilder.interceptors().clear()
        // Wraps each response body so download progress is reported back to this download
        okClientBuilder.addInterceptor { chain ->
            val originalResponse = chain.proceed(chain.request())
            originalResponse.newBuilder()
                    .body(ProgressResponseBody(originalResponse.body()!!, this@Download, this@Download, chapter))
                    .build()
        }
        return okClientBuilder.build()
    }

    private fun wifiConnected(): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return wifi.isConnected
    }

    /**
     * The wifi state matters only when the request sets restrictToWifi. In every other case
     * downloads are allowed.
     */
    private fun downloadAllowed(): Boolean {
        if (downloadRequest.restrictToWifi) {
            Timber.d("Checking if wifi is connected? %s", wifiConnected())
            return wifiConnected()
        }

        return true

    }

}
