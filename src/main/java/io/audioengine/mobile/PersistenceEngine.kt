/*
 * Stores audiobook content metadata, chapter rows and per-content download roots in the SQLite
 * tables "content", "chapters" and "audio" through a BriteDatabase. Reads are returned as
 * Observables from createQuery, so they emit again whenever the named table changes. Writes go
 * straight to insert, update and delete, and the chapter batch writes run inside a transaction.
 * Download status, durations, percentages and sizes are computed from chapter and content rows by
 * mapper classes. Several methods first call printAudioTable, which blocks the calling thread on a
 * read of the audio table.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase.CONFLICT_FAIL
import android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE
import android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
import com.squareup.sqlbrite.BriteDatabase
import timber.log.Timber
import java.io.File
import rx.Observable

class PersistenceEngine(private val db: BriteDatabase) {

  init {
    db.setLoggingEnabled(false)
  }

  /**
   * Blocks until the first emission of the audio query, then logs each mapped row at debug level.
   * Every caller therefore also does a blocking read of the whole audio table.
   */
  fun printAudioTable() {
    val roots = db.createQuery("audio", "SELECT * FROM audio")
        .mapToList(DatabaseHelper.AUDIO_ROOT_MAPPER)
        .toBlocking().first()
    for (root in roots) {
      Timber.d("ROOT: %s", root)
    }
  }

  /**
   * Emits the downloadRoot for the content, or null when no audio row exists for it. It emits
   * again after every change to the audio table.
   */
  fun getAudioRoot(contentId: String): Observable<String> {
    printAudioTable()
    return db.createQuery("audio", "SELECT downloadRoot FROM audio WHERE contentId = ?", contentId)
        .mapToOneOrDefault(DatabaseHelper.STRING_MAPPER, null)
  }

  /**
   * Uses take(1), so it reads only the state at call time and blocks until then. A null result is
   * filtered out, which makes the count 1 only when a matching row existed.
   */
  fun hasAudioRoot(contentId: String): Boolean {
    return db.createQuery("audio", "SELECT * FROM audio WHERE contentId = ?", contentId)
        .mapToOneOrDefault(DatabaseHelper.CONTENT_ID_MAPPER, null)
        .take(1)
        .filter { it != null }
        .count()
        .toBlocking().first() == 1
  }

  /**
   * Writes only to newDownloadRoot, and update changes nothing when no audio row exists yet for
   * contentId. A trailing separator is added when missing, so "/data/books" becomes
   * "/data/books/".
   */
  fun setNewAudioRoot(contentId: String, root: String) {
    var root = root
    Timber.d("Setting new audio root to %s.", root)
    printAudioTable()
    // This blocks on a read of the current root only so that it can be logged.
    Timber.d("With current %s", getAudioRoot(contentId).toBlocking().first())
    root = if (root.endsWith(File.separator)) root else root + File.separator
    val values = ContentValues()
    values.put("newDownloadRoot", root)
    db.update("audio", values, "contentId = ?", contentId)
  }

  /**
   * Inserts with CONFLICT_REPLACE. A row that clashes on a uniqueness constraint is deleted and
   * replaced, so columns not put here are not kept from it.
   */
  fun setCurrentAudioRoot(contentId: String, root: String) {
    var root = root
    Timber.d("Setting current audio root to %s.", root)
    printAudioTable()
    root = if (root.endsWith(File.separator)) root else root + File.separator
    val values = ContentValues()
    values.put("contentId", contentId)
    values.put("downloadRoot", root)
    db.insert(
        "audio",
        values,
        CONFLICT_REPLACE
    )
  }

  fun deleteAudioRoot(contentId: String) {
    Timber.d("Deleting audio root for %s", contentId)
    printAudioTable()
    db.delete("audio", "contentId = ?", contentId)
  }

  fun getContent(contentId: String): Observable<Content> {
    return db.createQuery(
        "content",
        "SELECT * FROM content WHERE contentId = ?", contentId
    )
        .mapToOneOrDefault(DatabaseHelper.CONTENT_MAPPER, null)
  }

  /**
   * Takes each distinct contentId in chapters and blocks on its first status emission, keeping the
   * ids whose status matches. This runs one blocking query per content inside flatMap, and it runs
   * again on every change to the chapters table.
   */
  fun getContent(downloadStatus: DownloadStatus): Observable<List<String>> {
    Timber.d("Getting content list for status %s", downloadStatus)
    return db.createQuery("chapters", "SELECT contentId FROM chapters GROUP BY contentId")
        .mapToList(DatabaseHelper.CONTENT_ID_MAPPER)
        .flatMap { contentIdList ->
          val statusList = ArrayList<String>()
          for (contentId in contentIdList) {
            val status = status(contentId)
            if (status.toBlocking().first() === downloadStatus) {
              statusList.add(contentId)
            }
          }
          Observable.just(statusList)
        }
  }

  /**
   * Both numbers must be non-null, because the !! operator throws a NullPointerException on null.
   * The Observable emits null when no chapter matches.
   */
  fun getChapter(contentId: String, partNumber: Int?, chapterNumber: Int?): Observable<Chapter> {
    return db.createQuery(
        "chapters",
        "SELECT * FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
        contentId, partNumber!!.toString(), chapterNumber!!.toString()
    )
        .mapToOneOrDefault(DatabaseHelper.CHAPTER_MAPPER, null)
  }

  fun getChapters(contentId: String): Observable<List<Chapter>> {
    return db.createQuery(
        "chapters",
        "SELECT * FROM chapters WHERE contentId = ? ORDER BY partNumber ASC, chapterNumber ASC",
        contentId
    )
        .mapToList(DatabaseHelper.CHAPTER_MAPPER)
  }

  fun getChapters(status: DownloadStatus): Observable<List<Chapter>> {
    return db.createQuery("chapters", "SELECT * FROM chapters WHERE downloadStatus = ?", status.toString())
        .mapToList(DatabaseHelper.CHAPTER_MAPPER)
  }

  /**
   * take(1) makes this a single snapshot that completes, not a live query. It emits each audio row
   * one by one and keeps only those whose newLocation is set.
   */
  fun getCorruptAudio(): Observable<AudioRoot> {
    Timber.d("Getting corrupt audio...")
    printAudioTable()
    return db.createQuery("audio", "SELECT * FROM audio").mapToList(DatabaseHelper.AUDIO_ROOT_MAPPER).take(1).flatMapIterable { audioRoots ->
      Timber.d("Got list of %d locations", audioRoots.size)
      audioRoots
    }.filter { root ->
      Timber.d("Checking location %s", root)
      root.newLocation != null
    }
  }

  fun buildUpdate(content: Content): ContentValues {
    return DatabaseHelper.ContentBuilder()
        .contentId(content.id)
        .title(content.title)
        .subTitle(content.subTitle)
        .description(content.description)
        .coverUrl(content.coverUrl)
        .abridgement(content.abridgement)
        .publisher(content.publisher)
        .language(content.language)
        .size(content.size)
        .runtime(content.runtime)
        .copyright(content.copyright)
        .commonCore(content.commonCore)
        .chapterized(content.chapterized)
        .gradeLevel(content.gradeLevel)
        .sampleUrl(content.sampleUrl)
        .series(content.series)
        .aquisitionStatus(content.titleAcquisitionStatus)
        .streetDate(content.streetDate)
        .timesBestSellerDate(content.timesBestsellerDate)
        .metadataSignature(content.metadataSig)
        .build()
  }

  /**
   * Adds only non-blank strings and non-zero numbers, so an update never overwrites stored values
   * with empty ones. For example, a chapter with duration 0 keeps the stored duration.
   * downloadStatus is never included, so updates leave it unchanged.
   */
  fun buildUpdate(contentId: String?, chapter: Chapter): ContentValues {
    val builder = DatabaseHelper.ChapterBuilder()
    if (contentId != null) builder.contentId(contentId)
    builder.partNumber(chapter.part)
    builder.chapterNumber(chapter.chapter)
    if (chapter.url != null && chapter.url != "") builder.url(chapter.url)
    if (chapter.duration != 0L) builder.duration(chapter.duration)
    if (chapter.size != 0L) builder.size(chapter.size)
    if (chapter.key != null && chapter.key != "") builder.key(chapter.key)
    if (chapter.playlistToken != null && chapter.playlistToken != "") builder.playlistToken(chapter.playlistToken)
    return builder.build()
  }

  /**
   * Unlike buildUpdate, this writes zero duration and size and always writes downloadStatus. Only
   * null strings are skipped here, so empty strings are stored.
   */
  fun buildInsert(contentId: String?, chapter: Chapter): ContentValues {
    val builder = DatabaseHelper.ChapterBuilder()
    if (contentId != null) {
      builder.contentId(contentId)
    }
    builder.partNumber(chapter.part)
    builder.chapterNumber(chapter.chapter)
    if (chapter.url != null) {
      builder.url(chapter.url)
    }
    builder.duration(chapter.duration)
    builder.size(chapter.size)
    if (chapter.key != null) {
      builder.key(chapter.key)
    }
    if (chapter.playlistToken != null) {
      builder.playlistToken(chapter.playlistToken)
    }
    builder.downloadStatus(chapter.downloadStatus)
    return builder.build()
  }

  fun update(contentId: String, chapter: Chapter) {
    update(contentId, chapter, buildUpdate(contentId, chapter))
  }

  /**
   * The part and chapter numbers are bound as strings. Returns the number of rows changed, which
   * is 0 when no chapter matches.
   */
  fun update(contentId: String, chapter: Chapter, values: ContentValues): Int {
    return db.update(
        "chapters",
        values,
        "contentId = ? AND partNumber = ? AND chapterNumber = ?",
        contentId, chapter.part.toString(), chapter.chapter.toString()
    )
  }

  /**
   * Applies the same values to each listed chapter within one transaction. If any update throws,
   * close runs without markSuccessful, so none of the updates are kept.
   */
  fun update(content: Content, chapters: List<Chapter>, values: ContentValues) {
    val transaction = db.newTransaction()
    try {
      for (chapter in chapters) {
        db.update("chapters",
            values,
            "contentId = ? AND partNumber = ? AND chapterNumber = ?",
            content.id, chapter.part.toString(), chapter.chapter.toString()
        )
      }
      transaction.markSuccessful()
    } finally {
      transaction.close()
    }
  }

  /**
   * The chapters are written only when the content insert did not fail, which insert reports as
   * -1. An empty chapter list skips the batch.
   */
  fun put(content: Content): Long {
    val contentKey = db.insert("content", buildUpdate(content), CONFLICT_REPLACE)
    if (contentKey != -1L) {
      if (!content.chapters.isEmpty()) {
        put(content.id, content.chapters)
      }
    }
    return contentKey
  }

  @Throws(SQLiteConstraintException::class)
  fun put(contentId: String, chapter: Chapter): Long {
    val chapterKey = db.insert("chapters", buildInsert(contentId, chapter), CONFLICT_IGNORE)
    if (chapterKey == -1L) {
      update(contentId, chapter)
    }
    return chapterKey
  }

  @Throws(SQLiteConstraintException::class)
  fun put(contentId: String, chapters: List<Chapter>) {
    val transaction = db.newTransaction()
    try {
      for (chapter in chapters) {
        put(contentId, chapter)
      }
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
  }

  /**
   * Only chapters that are not DOWNLOADED are set back to NOT_DOWNLOADED. Completed chapters keep
   * their status.
   */
  fun resetDownloadStatus(content: Content) {
    val values = ContentValues()
    values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
    db.update("chapters",
        values,
        "contentId = ? AND downloadStatus != ?",
        content.id, DownloadStatus.DOWNLOADED.name
    )
  }

  fun resetDownloadStatus(contentId: String, partNumber: Int, chapterNumber: Int) {
    val values = ContentValues()
    values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
    db.update("chapters",
        values,
        "contentId = ? AND partNumber = ? AND chapterNumber = ?",
        contentId, partNumber.toString(), chapterNumber.toString()
    )
  }

  fun resetAllDownloadStatus() {
    val values = ContentValues()
    values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
    db.update("chapters", values, "downloadStatus != ?", DownloadStatus.DOWNLOADED.name)
  }

  /**
   * Deletes the audio root first, then the chapters, then the content row. The return value counts
   * only the content rows deleted.
   */
  fun delete(content: Content): Int {
    deleteAudioRoot(content.id)
    db.delete("chapters", "contentId = ?", content.id)
    return db.delete("content", "contentId = ?", content.id)
  }

  fun delete(contentId: String, partNumber: Int, chapterNumber: Int): Int {
    return db.delete(
        "chapters",
        "contentId = ? AND partNumber = ? AND chapterNumber = ?", contentId, partNumber.toString(),
        chapterNumber.toString()
    )
  }

  /**
   * Selects the distinct statuses of the content's chapters and passes them to
   * ContentDownloadStatusMapper. It defaults to NOT_DOWNLOADED when the content has no chapter
   * rows.
   */
  fun status(contentId: String): Observable<DownloadStatus> {
    return db.createQuery("chapters", "SELECT DISTINCT downloadStatus FROM chapters WHERE contentId = ?", contentId)
        .mapToOneOrDefault(ContentDownloadStatusMapper(), DownloadStatus.NOT_DOWNLOADED)
  }

  fun status(content: Content, chapter: Chapter): Observable<DownloadStatus> {
    return db.createQuery("chapters",
        "SELECT downloadStatus FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
        content.id, chapter.part.toString(), chapter.chapter.toString()
    )
        .mapToOneOrDefault(ChapterDownloadStatusMapper(), DownloadStatus.NOT_DOWNLOADED)
  }

  /**
   * location is used as a LIKE pattern, so any % or _ in it acts as a wildcard and not as a
   * literal character.
   */
  fun chapterByLocation(location: String): Observable<Chapter> {
    return db.createQuery("chapters",
        "SELECT * FROM chapters WHERE path LIKE ?", location
    )
        .mapToOneOrDefault(DatabaseHelper.CHAPTER_MAPPER, null)
  }

  /**
   * Selects chapters marked DOWNLOADED whose path begins with "http".
   */
  fun v3Chapters(): Observable<List<Chapter>> {
    return db.createQuery("chapters",
        "SELECT * FROM chapters WHERE downloadStatus = 'DOWNLOADED' AND path LIKE 'http%'"
    )
        .mapToList(DatabaseHelper.CHAPTER_MAPPER)
  }

  /**
   * zipWith pairs the nth emission of each query. A total of 0 gives 0f. Otherwise, for example,
   * 1800 downloaded of 3600 gives 1800 / 3600 * 100 = 50f.
   */
  fun getDownloadedPercentage(contentId: String): Observable<Float> {
    return downloadedDuration(contentId)
        .zipWith(duration(contentId)
        ) { downloadedDuration, duration ->
          if (duration != null && duration == 0L) {
            0f
          } else {
            (downloadedDuration.toFloat()) / duration!! * 100
          }
        }
  }

  /**
   * Returns a fraction, not a percentage. For example, 600 of 3600 gives about 0.1667. A total of
   * 0 gives a non-finite float, not an error.
   */
  fun getShareOfTotalDuration(contentId: String, partNumber: Int?,
                              chapterNumber: Int?): Observable<Float> {
    return duration(contentId)
        .zipWith(
            duration(contentId, partNumber, chapterNumber)
        ) { duration, chapterDuration ->
          (chapterDuration.toFloat()) / duration!!
        }
  }

  /**
   * Emits 0 when no chapter rows match. LongCountMapper turns the selected duration rows into the
   * value.
   */
  fun duration(contentId: String): Observable<Long> {
    return db.createQuery(
        "chapters",
        "SELECT duration FROM chapters WHERE contentId = ?",
        contentId
    )
        .mapToOneOrDefault(LongCountMapper(), 0L)
  }

  fun duration(contentId: String, partNumber: Int?, chapterNumber: Int?): Observable<Long> {
    return db.createQuery(
        "chapters",
        "SELECT duration FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
        contentId, partNumber.toString(), chapterNumber.toString()
    )
        .mapToOneOrDefault(LongCountMapper(), 0L)
  }

  fun downloadedDuration(contentId: String): Observable<Long> {
    return db.createQuery("chapters",
        "SELECT duration FROM chapters WHERE contentId = ? AND downloadStatus = ?",
        contentId,
        DownloadStatus.DOWNLOADED.toString()
    )
        .mapToOneOrDefault(LongCountMapper(), 0L)
  }

  /**
   * When there is no content row, the default Content(contentId) is mapped. A size of zero or less
   * gives 0. Integer division means a final partial block adds nothing.
   */
  fun size(contentId: String): Observable<Long> {
    return db.createQuery("content",
        "SELECT * FROM content WHERE contentId = ?",
        contentId
    )
        .mapToOneOrDefault(DatabaseHelper.CONTENT_MAPPER, Content(contentId))
        // adds 16 bytes for every 20480-byte block
        .map { content -> if (content.size > 0) content.size + (content.size / EncryptionModule.CHUNK_SIZE * 16) else 0L }
  }

  /**
   * Both numbers must be non-null, because !! throws otherwise. The result defaults to 0 when the
   * chapter is absent.
   */
  fun size(contentId: String, partNumber: Int?, chapterNumber: Int?): Observable<Long> {
    return db.createQuery(
        "chapters",
        "SELECT size FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
        contentId, partNumber!!.toString(), chapterNumber!!.toString()
    )
        .mapToOneOrDefault(LongCountMapper(), 0L)
  }

  /**
   * With CONFLICT_FAIL, a constraint violation stops the statement. Rows already changed by it
   * stay changed. Returns the number of rows changed.
   */
  fun updateChapters(content: Content, values: ContentValues): Int {
    return db.update(
        "chapters",
        values,
        CONFLICT_FAIL,
        "contentId = ?",
        content.id
    )
  }

  /**
   * A null where clause applies the values to every chapter row.
   */
  fun updateAllChapters(values: ContentValues) {
    db.update("chapters", values, null)
  }

  /**
   * The audio table is left as it is, so download roots survive a clear.
   */
  fun clear() {
    // where clause matching every row
    db.delete("chapters", "_id NOT NULL")
    db.delete("content", "_id NOT NULL")
  }
}
