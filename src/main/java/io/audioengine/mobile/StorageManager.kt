/*
 * Keeps downloaded audio chapters on disk: it works out where each content's chapter files live,
 * names them, moves a content's files to a new root, undoes failed moves and deletes files. A
 * content's folder comes from an audio root stored per content by the persistence engine, or else
 * from a default audio directory. That default is kept in shared preferences and sits under the
 * external files directory when it is mounted, otherwise under internal storage. A move first
 * stores the pending root and adds the content id to `moving`, then copies chapters on the IO
 * dispatcher while posting progress to the download event bus. When it finishes it makes the new
 * root current and deletes the old folder. Deletes of a single content are refused while its id is
 * in `moving`, and `job` must be assigned before this scope's context is read.
 */
package io.audioengine.mobile

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import androidx.preference.PreferenceManager
import okio.buffer
import okio.sink
import okio.source
import timber.log.Timber
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import rx.Observable
import rx.Observer
import rx.functions.Action1

internal class StorageManager(private val context: Context,
                              val downloadEventBus: DownloadEventBus,
                              val persistenceEngine: PersistenceEngine) : CoroutineScope {
    companion object {

        // 10MB
        val LOW_STORAGE_THRESHOLD: Long = 10 * 1024 * 1024
        val THUMBS_DIR = "thumbnails"
        val DB_DIR = "db"
        val AUDIO_DIR = "audio"
        /**
         * Used as the shared preferences key for the default audio root written by setAudioDir,
         * not as a folder name.
         */
        val AUDIO_ROOT_DIR = "root-dir"
    }

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Content ids with a move in progress; in this class each read and write locks on the list
     * itself, because move callbacks may run on other threads.
     */
    val moving = ArrayList<String>()
    /**
     * Worked out again on every read, so a card that is unmounted later sends new default paths to
     * internal storage.
     */
    private val rootDir: String
        get() {
            return if (sdCardMounted(context.getExternalFilesDir(null)))
                context.getExternalFilesDir(null).toString()
            else
                context.filesDir.absolutePath
        }

    val dbDir: String
        get() {
            return rootDir + File.separator + DB_DIR
        }

    val audioDir: String
        get() {
            // Uses the stored preference if present, else the default; for example a rootDir of
            // "/x/files" gives "/x/files/audio". The elvis also covers a null stored value.
            return prefs.getString(AUDIO_ROOT_DIR, rootDir + File.separator + AUDIO_DIR) ?: rootDir + File.separator + AUDIO_DIR
        }

    /**
     * Reads `job` on every access, so using this scope before `job` is assigned throws
     * UninitializedPropertyAccessException.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    lateinit var job: Job

    fun sdCardMounted(directory: File?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null directory yields false, so rootDir falls back to internal storage.
            directory?.let { Environment.getExternalStorageState(it) == Environment.MEDIA_MOUNTED } == true
        }
        // Before Lollipop only the primary external storage state can be queried.
        else {
            @Suppress("DEPRECATION")
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }
    }

    fun setAudioDir(value: String) {
        // Only changes the fallback for content without a stored audio root; content that already
        // has a root keeps its path.
        prefs.edit().putString(AUDIO_ROOT_DIR, value).apply()
    }

    fun getAudioDir(contentId: String): File {
        return File(getCurrentRootPath(contentId))
    }

    fun getCurrentRootPath(contentId: String): String {
        // Blocks on the first value from the persistence engine. With no stored root it falls back
        // to the default directory plus the id and a trailing separator, e.g. "/a/audio" and "42"
        // give "/a/audio/42/".
        return persistenceEngine.getAudioRoot(contentId).toBlocking().first() ?: audioDir + File.separator + contentId + File.separator
    }

    /**
     * Part 1, chapter 3 of content "42" ends in "42-1-3.mp3" under the content's current root.
     */
    fun getPath(contentId: String, partNumber: Int, chapterNumber: Int): String {
        return getCurrentRootPath(contentId) +
                File.separator +
                contentId + "-" +
                partNumber + "-" +
                chapterNumber + ".mp3"
    }

    @Throws(IOException::class) fun getChapterFile(contentId: String, chapter: Chapter): File {
        val file = File(
                getCurrentRootPath(contentId) +
                        File.separator +
                        getChapterFileName(contentId, chapter))
        // Creating the parent directory is a side effect of asking for the file, so even existence
        // checks may create the content folder.
        if (!file.parentFile.exists() && !file.parentFile.mkdirs()) {
            throw IOException("Unable to create directory: " + file.absolutePath)
        }
        return file
    }

    fun chapterExists(content: Content, chapter: Chapter): Boolean {
        // A directory that cannot be created is reported as a missing chapter, not as an error.
        return try {
            val file = getChapterFile(content.id, chapter)
            file.exists()
        } catch (e: IOException) {
            false
        }
    }

    fun isMoving(contentId: String): Boolean {
        synchronized(moving) {
            return moving.contains(contentId)
        }
    }

    private fun isCurrent(contentId: String, path: String): Boolean {
        // Plain string equality, so the stored root and the candidate must match exactly, trailing
        // separator included.
        return getCurrentRootPath(contentId) == path
    }

    /**
     * Returns the shared event bus stream, not a stream for this move, so callers must pick out
     * events by content and event code.
     */
    suspend fun moveContent(contentId: String, to: String): Observable<DownloadEvent> {
        val path = getCurrentRootPath(contentId)
        val from = File(path)
        // For example, a target of "/sd/audio" and id "42" gives "/sd/audio/42/"; the trailing
        // separator is needed because file names are appended to it directly.
        val toPath = to + File.separator + contentId + File.separator
        val toFile = File(toPath)
        val content = Content(id = contentId)
        // Refuses a second move of the same content, and a move onto the root it already uses.
        if (!isMoving(contentId) && !isCurrent(contentId, toPath)) {
            // The pending root is stored before any copy, while the current root changes only
            // after every chapter has moved. This lets syncAudioLocations find moves that stopped
            // half way.
            persistenceEngine.setNewAudioRoot(contentId, toPath)
            synchronized(moving) {
                moving.add(contentId)
            }
            withContext(Dispatchers.IO) {
                persistenceEngine.getChapters(contentId).take(1).subscribe(Action1<List<Chapter>> { chapterList ->
                    downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_STARTED, isError = false, message = "Content move started.", content = content))
                    chapterList.forEach { chapter ->
                        val src = File(path + getChapterFileName(contentId, chapter))
                        if (src.exists()) {
                            val dest = File(toPath + getChapterFileName(contentId, chapter))
                            // If the folder cannot be created, the move stops: the id is cleared,
                            // copied files are moved back, and return@Action1 skips the other
                            // chapters and the final root switch.
                            if (!dest.parentFile.exists() && !dest.parentFile.mkdirs()) {
                                Timber.e("Exception moving audio: Cannot create destination file.")
                                downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_ERROR, isError = true, message = "Cannot create destination file.", content = content, chapter = chapter))
                                synchronized(moving) {
                                    moving.remove(contentId)
                                    revertMove(from, toFile)
                                }
                                return@Action1
                            } else {
                                try {
                                    // Streams the source through MoveProgressSource, which reports
                                    // progress through the listener as bytes are read; both
                                    // streams are closed before the source is deleted.
                                    src.source().use { input ->
                                    dest.sink(false).buffer().use { output ->
                                    output.writeAll(MoveProgressSource(content, chapter, src, object : MoveProgressListener {
                                        override fun update(content: Content, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean) {
                                            // Both trees are measured again on each update. With
                                            // 30 MB already in the new root and 70 MB left in the
                                            // old one, progress is ceil(30 / 100 * 100) = 30.
                                            val newRootSize = folderSize(toFile)
                                            val oldRootSize = folderSize(from)
                                            val percentage =
                                                    (bytesRead.toFloat() / contentLength * 100f).toInt()
                                            val progress =
                                                    Math.ceil((newRootSize.toFloat() / (newRootSize + oldRootSize) * 100).toDouble()).toInt()
                                            downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_PROGRESS, isError = false, chapterPercentage = percentage, contentPercentage = progress, content = content, chapter = chapter))
                                        }
                                    }, input))
                                    }
                                    }
                                    // Deleting each source after its copy shrinks the old root, so
                                    // the size ratio above tracks how much has moved.
                                    src.delete()
                                } catch (e: Exception) {
                                    Timber.d(e, "Exception moving audio: %s", e.message)
                                    downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_ERROR, isError = true, message = e.message, content = content, chapter = chapter))
                                    synchronized(moving) {
                                        moving.remove(contentId)
                                        revertMove(from, toFile)
                                    }
                                    return@Action1
                                }

                                // The stored chapter URL is pointed at the new file's file URI, so
                                // later lookups find the moved copy.
                                val updatedChapter = chapter.toBuilder().url(dest.toURI().toString()).build()
                                persistenceEngine.update(contentId, updatedChapter)
                                downloadEventBus.send(DownloadEvent(code = DownloadEvent.CHAPTER_MOVE_COMPLETE, isError = false, message = "Chapter move complete.", content = content, chapter = chapter))
                            }
                        } else {
                            // A chapter with no file in the old root is skipped and logged; the
                            // move goes on.
                            Timber.w("Source file ${src.absolutePath} does not exist.")
                        }
                    }

                    // The new root becomes current only after all copies succeed, and only then is
                    // the old folder removed.
                    persistenceEngine.setCurrentAudioRoot(contentId, toPath)
                    from.deleteRecursively()

                    downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_COMPLETE, isError = false, message = "Content move complete.", content = content))
                }, Action1<Throwable> { throwable ->
                    throwable.printStackTrace()
                    // A failure of the chapter query itself also clears the id and moves any
                    // copied files back.
                    Timber.d(throwable, "Error moving content: %s", throwable.message)
                    downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_ERROR, isError = true, message = throwable.message, content = content))
                    synchronized(moving) {
                        moving.remove(contentId)
                        revertMove(from, toFile)
                    }
                }, rx.functions.Action0 {
                    Timber.d("Move complete.")
                    // This is the only place where a successful move takes the id out of `moving`.
                    synchronized(moving) {
                        moving.remove(contentId)
                    }
                })
            }

        } else {
            // Sent when the guard above fails; nothing is moved and the shared stream is still
            // returned.
            downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_ERROR, isError = true, message = "Already moved or in progress of moving.", content = Content(contentId)))
        }
        return downloadEventBus.toObserverable()
    }

    fun folderSize(directory: File): Long {
        var length: Long = 0
        // A missing directory, or one whose listing fails, counts as 0 bytes; subfolders are
        // summed by recursion.
        if (directory.exists() && directory.listFiles() != null) {
            val files = directory.listFiles()
            if (files != null && files.isNotEmpty()) {
                length = files.map { if (it.isFile) it.length() else folderSize(it) }.sum()
            }
        }

        return length
    }

    /**
     * Copies each file in the target folder back to the same name in the source folder, then
     * deletes the target tree.
     */
    internal fun revertMove(from: File, to: File) {
        if (to.exists() && to.listFiles() != null) {
            val files = to.listFiles()
            if (files != null && files.isNotEmpty()) {
                to.listFiles().forEach { moved ->
                    val chapter = persistenceEngine.chapterByLocation("%${moved.absolutePath}").toBlocking().first()
                    chapter?.let { chap ->
                        val contentId = chap.contentId
                        contentId?.let { contentId ->
                            val originalFile = File(from.absolutePath + File.separator + moved.name)
                            originalFile.sink(false).buffer().use { output ->
                                if(originalFile.exists()){
                                    moved.source().use { input -> output.writeAll(input) }
                                }
                            }

                            // Points the chapter's URL back at the restored file, and resets the
                            // current root to the source folder if the stored root differs.
                            persistenceEngine.update(contentId, chap.toBuilder().url(originalFile.toURI().toString()).build())
                            if (persistenceEngine.getAudioRoot(contentId).toBlocking().first() != from.absolutePath) {
                                persistenceEngine.setCurrentAudioRoot(contentId, from.absolutePath)
                            }

                        }
                    }
                    // Each moved file is deleted, even when no chapter matched it.
                    moved.delete()
                }
                to.deleteRecursively()
            }
        }
    }

    internal fun getChapterFileName(contentId: String, chapter: Chapter): String {
        // The format is "<contentId>-<part>-<chapter>.mp3"; getPath builds the same name from raw
        // numbers.
        return contentId + "-" +
                chapter.part + "-" +
                chapter.chapter + ".mp3"
    }

    @Throws(IOException::class) fun delete(contentId: String, chapter: Chapter) {
        // During a move the request is not carried out; a CONTENT_MOVE_ERROR event is sent instead
        // of throwing.
        if (!isMoving(contentId)) {
            delete(getChapterFile(contentId, chapter))
        } else {
            downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_ERROR, isError = true, message = "Cannot delete while move is in progress.", content = Content(contentId)))
        }
    }

    @Throws(IOException::class) fun delete(chapter: Chapter) {
        // Has no move check. Chapters without a content id are ignored.
        chapter.contentId?.let { contentId ->
            val file = getChapterFile(contentId, chapter)
            val parent = file.parentFile
            if (file.exists()) {
                Timber.d("Deleting chapter file " + file.absolutePath + "...")
                if (file.delete()) {
                    // The content folder is removed once its last chapter file is gone.
                    if (parent.isDirectory && parent.list().isEmpty()) {
                        parent.delete()
                    }
                }
            }
        }
    }

    fun delete(content: Content) {
        if (!isMoving(content.id)) {
            // Removes the content's whole current folder, wherever its stored root points.
            delete(getAudioDir(content.id))
        } else {
            downloadEventBus.send(DownloadEvent(code = DownloadEvent.CONTENT_MOVE_ERROR, isError = true, message = "Cannot delete while move is in progress.", content = content))
        }

    }

    fun deleteAllContent() {
        // Only the tree under the default audio directory is removed, with no move check; content
        // whose stored root lies elsewhere is not reached.
        val audioRoot = File(audioDir)
        delete(audioRoot)
    }

    private fun delete(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                // Children are deleted first because File.delete fails on a directory that is not
                // empty.
                file.listFiles().forEach { it?.let { child -> delete(child) } }
                file.delete()
            }

            if (file.isFile) {
                file.delete()
            }
        }
    }

    fun convertOldChapterUrls() {
        // Takes one list of chapters from v3Chapters and rewrites each stored URL as the file URI
        // of its path under the current root.
        persistenceEngine.v3Chapters().take(1)
            .flatMap { chapters -> Observable.from(chapters) }
            .subscribeOn(rx.schedulers.Schedulers.io()).subscribe(object : Observer<Chapter> {
                override fun onCompleted() {

                }

                override fun onError(throwable: Throwable) {
                    Timber.d(throwable, "Error converting old chapters: %s", throwable.message)
                }

                override fun onNext(chapter: Chapter) {
                    chapter.contentId?.let { contentId ->
                        persistenceEngine.update(contentId, chapter.toBuilder().url(getChapterFile(contentId, chapter).toURI().toString()).build())
                    }
                }
            })
    }

    fun syncAudioLocations() {
        // Handles only the first record from getCorruptAudio: it moves files from newLocation back
        // to currentLocation, unless that content is being moved right now.
        persistenceEngine.getCorruptAudio().subscribeOn(rx.schedulers.Schedulers.io()).take(1).subscribe(Action1<AudioRoot> { audioRoot ->
            Timber.d("Reverting move of %s", audioRoot)
            if (!isMoving(audioRoot.contentId)) {
                revertMove(File(audioRoot.currentLocation), File(audioRoot.newLocation))
            }

        }, Action1<Throwable> { throwable ->
            Timber.d(throwable, "Exception getting corrupt audio: %s", throwable.message)
        }, rx.functions.Action0 {
            Timber.d("Done syncing audio!")
        })
    }

}
