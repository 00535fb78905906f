/*
 * Opens the versioned SQLite database and, on first open, creates its three tables. The nested
 * builders collect ContentValues for inserts and updates, and the companion's Func1 mappers turn
 * cursor rows back into strings, AudioRoot, Content and Chapter objects. Writers and mappers must
 * agree on the column names in onCreate, because every value is read by name. getInstance caches
 * one helper and hands it out while the application context stays the same.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONArray
import rx.functions.Func1
import java.util.Date

/**
 * The engine's own database: the books it knows ("content"), their chapters with download state,
 * key, token and local file ("chapters"), and where each book's audio lives ("audio"). A chapter's
 * url is kept in the path column: the remote url until it is downloaded, then its file URI.
 */
class DatabaseHelper private constructor(private val appContext: Context) :
        SQLiteOpenHelper(appContext, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // contentId is UNIQUE, so each book has one row and a second insert of the same id
        // conflicts.
        db.execSQL("CREATE TABLE $CONTENT (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "contentId TEXT NOT NULL UNIQUE, " +
                "title TEXT, subTitle TEXT, description TEXT, coverUrl TEXT, abridgement TEXT, " +
                "publisher TEXT, language TEXT, size INTEGER NOT NULL DEFAULT 0, runtime TEXT, " +
                "copyright TEXT, commonCore INTEGER NOT NULL DEFAULT 0, " +
                "chapterized INTEGER NOT NULL DEFAULT 0, gradeLevel TEXT, sampleUrl TEXT, series TEXT, " +
                "aquisitionStatus TEXT, streetDate INTEGER, timesBestSellerDate INTEGER, " +
                "metadataSignature TEXT)")
        // A chapter is identified by (contentId, partNumber, chapterNumber). A new row gets the
        // enum name NOT_DOWNLOADED as its text status.
        db.execSQL("CREATE TABLE $CHAPTERS (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "contentId TEXT NOT NULL, partNumber INTEGER NOT NULL, chapterNumber INTEGER NOT NULL, " +
                "duration INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL DEFAULT 0, path TEXT, " +
                "key TEXT, playlistToken TEXT, " +
                "downloadStatus TEXT NOT NULL DEFAULT '${DownloadStatus.NOT_DOWNLOADED.name}', " +
                "UNIQUE (contentId, partNumber, chapterNumber))")
        // One row per book. newDownloadRoot may be NULL, which AUDIO_ROOT_MAPPER passes on as
        // null.
        db.execSQL("CREATE TABLE $AUDIO (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "contentId TEXT NOT NULL UNIQUE, downloadRoot TEXT, newDownloadRoot TEXT)")
    }

    /**
     * Raising DATABASE_VERSION without adding steps here leaves existing databases on their old
     * tables, while changes to onCreate reach only new installs.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 is the only schema so far.
    }

    /**
     * Column values of a content row; keys are the content table's columns.
     */
    class ContentBuilder {
        /**
         * Each setter overwrites its key in this one map.
         */
        private val values = ContentValues()

        fun contentId(contentId: String): ContentBuilder = apply { values.put("contentId", contentId) }
        fun title(title: String?): ContentBuilder = apply { values.put("title", title) }
        fun subTitle(subTitle: String?): ContentBuilder = apply { values.put("subTitle", subTitle) }
        fun description(description: String?): ContentBuilder = apply { values.put("description", description) }
        fun coverUrl(coverUrl: String?): ContentBuilder = apply { values.put("coverUrl", coverUrl) }
        fun abridgement(abridgement: String?): ContentBuilder = apply { values.put("abridgement", abridgement) }
        fun publisher(publisher: String?): ContentBuilder = apply { values.put("publisher", publisher) }
        fun language(language: String?): ContentBuilder = apply { values.put("language", language) }
        fun size(size: Long): ContentBuilder = apply { values.put("size", size) }
        fun runtime(runtime: String?): ContentBuilder = apply { values.put("runtime", runtime) }
        fun copyright(copyright: String?): ContentBuilder = apply { values.put("copyright", copyright) }
        /**
         * Booleans are stored as Db.BOOLEAN_TRUE or Db.BOOLEAN_FALSE, which CONTENT_MAPPER reads
         * back through Db.getBoolean.
         */
        fun commonCore(commonCore: Boolean): ContentBuilder =
                apply { values.put("commonCore", if (commonCore) Db.BOOLEAN_TRUE else Db.BOOLEAN_FALSE) }
        fun chapterized(chapterized: Boolean): ContentBuilder =
                apply { values.put("chapterized", if (chapterized) Db.BOOLEAN_TRUE else Db.BOOLEAN_FALSE) }
        fun gradeLevel(gradeLevel: String?): ContentBuilder = apply { values.put("gradeLevel", gradeLevel) }
        fun sampleUrl(sampleUrl: String?): ContentBuilder = apply { values.put("sampleUrl", sampleUrl) }
        /** Stored as a JSON array of strings. */
        fun series(series: List<String>): ContentBuilder = apply { values.put("series", JSONArray(series).toString()) }
        /**
         * The key matches the column as spelled in onCreate. CONTENT_MAPPER hands it to
         * titleAcquisitionStatus.
         */
        fun aquisitionStatus(status: String?): ContentBuilder = apply { values.put("aquisitionStatus", status) }
        /** Dates are stored as epoch milliseconds, a null date as NULL. */
        fun streetDate(date: Date?): ContentBuilder = apply { values.put("streetDate", date?.time) }
        /**
         * A null date becomes NULL, which date() in the companion turns back into null.
         */
        fun timesBestSellerDate(date: Date?): ContentBuilder = apply { values.put("timesBestSellerDate", date?.time) }
        fun metadataSignature(signature: String?): ContentBuilder = apply { values.put("metadataSignature", signature) }

        /**
         * Returns the builder's own map, so setters called afterwards still change it.
         */
        fun build(): ContentValues = values
    }

    /**
     * Column values of a chapter row; only the columns set are written, so an update leaves the
     * others as they are.
     */
    class ChapterBuilder {
        private val values = ContentValues()

        fun contentId(contentId: String): ChapterBuilder = apply { values.put("contentId", contentId) }
        fun partNumber(partNumber: Int): ChapterBuilder = apply { values.put("partNumber", partNumber) }
        fun chapterNumber(chapterNumber: Int): ChapterBuilder = apply { values.put("chapterNumber", chapterNumber) }
        /** The remote url, or the file URI once downloaded; kept in the path column. */
        fun url(url: String?): ChapterBuilder = apply { values.put("path", url) }
        fun duration(duration: Long): ChapterBuilder = apply { values.put("duration", duration) }
        fun size(size: Long): ChapterBuilder = apply { values.put("size", size) }
        fun key(key: String?): ChapterBuilder = apply { values.put("key", key) }
        fun playlistToken(playlistToken: String?): ChapterBuilder = apply { values.put("playlistToken", playlistToken) }
        /**
         * Stores the enum name, e.g. "QUEUED". status() maps a name it does not know back to
         * NOT_DOWNLOADED.
         */
        fun downloadStatus(downloadStatus: DownloadStatus): ChapterBuilder =
                apply { values.put("downloadStatus", downloadStatus.name) }

        fun build(): ContentValues = values
    }

    companion object {
        private const val DATABASE_NAME = "audioengine.db"
        private const val DATABASE_VERSION = 1

        private const val CONTENT = "content"
        private const val CHAPTERS = "chapters"
        private const val AUDIO = "audio"

        /**
         * The cached helper, replaced when getInstance sees a different application context.
         */
        private var instance: DatabaseHelper? = null

        /**
         * One helper per application, so every engine object shares one database connection.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DatabaseHelper {
            // Some contexts return a null applicationContext; the given context is then used as
            // the key itself.
            val appContext = context.applicationContext ?: context
            val current = instance
            // Identity comparison: a different application context gets a new helper, which
            // becomes the cached one.
            if (current != null && current.appContext === appContext) {
                return current
            }
            return DatabaseHelper(appContext).also { instance = it }
        }

        /** The first column of a row as text. */
        @JvmField
        val STRING_MAPPER: Func1<Cursor, String> = Func1 { cursor -> cursor.getString(0) }

        /**
         * Reads by column name, so the query has to select contentId.
         */
        @JvmField
        val CONTENT_ID_MAPPER: Func1<Cursor, String> = Func1 { cursor -> Db.getString(cursor, "contentId") }

        /**
         * A null contentId or downloadRoot becomes "", while a null newDownloadRoot stays null.
         */
        @JvmField
        val AUDIO_ROOT_MAPPER: Func1<Cursor, AudioRoot> = Func1 { cursor ->
            AudioRoot(Db.getString(cursor, "contentId") ?: "",
                    Db.getString(cursor, "downloadRoot") ?: "",
                    Db.getString(cursor, "newDownloadRoot"))
        }

        /**
         * Reads every content column by name, so it needs a full row. series goes through
         * stringList, and both dates through date().
         */
        @JvmField
        val CONTENT_MAPPER: Func1<Cursor, Content> = Func1 { cursor ->
            Content.builder()
                    .id(Db.getString(cursor, "contentId") ?: "")
                    .title(Db.getString(cursor, "title"))
                    .subTitle(Db.getString(cursor, "subTitle"))
                    .description(Db.getString(cursor, "description"))
                    .coverUrl(Db.getString(cursor, "coverUrl"))
                    .abridgement(Db.getString(cursor, "abridgement"))
                    .publisher(Db.getString(cursor, "publisher"))
                    .language(Db.getString(cursor, "language"))
                    .size(Db.getLong(cursor, "size"))
                    .runtime(Db.getString(cursor, "runtime"))
                    .copyright(Db.getString(cursor, "copyright"))
                    .commonCore(Db.getBoolean(cursor, "commonCore"))
                    .chapterized(Db.getBoolean(cursor, "chapterized"))
                    .gradeLevel(Db.getString(cursor, "gradeLevel"))
                    .sampleUrl(Db.getString(cursor, "sampleUrl"))
                    .series(stringList(Db.getString(cursor, "series")))
                    .titleAcquisitionStatus(Db.getString(cursor, "aquisitionStatus"))
                    .streetDate(date(cursor, "streetDate"))
                    .timesBestsellerDate(date(cursor, "timesBestSellerDate"))
                    .metadataSig(Db.getString(cursor, "metadataSignature"))
                    .build()
        }

        /**
         * url comes from the path column, and the status text goes through status().
         */
        @JvmField
        val CHAPTER_MAPPER: Func1<Cursor, Chapter> = Func1 { cursor ->
            Chapter(contentId = Db.getString(cursor, "contentId"),
                    part = Db.getInt(cursor, "partNumber"),
                    chapter = Db.getInt(cursor, "chapterNumber"),
                    duration = Db.getLong(cursor, "duration"),
                    downloadStatus = status(Db.getString(cursor, "downloadStatus")),
                    size = Db.getLong(cursor, "size"),
                    key = Db.getString(cursor, "key"),
                    url = Db.getString(cursor, "path"),
                    playlistToken = Db.getString(cursor, "playlistToken"))
        }

        /**
         * Example: "DOWNLOADED" gives DOWNLOADED, while null or "FOO" gives NOT_DOWNLOADED.
         */
        private fun status(name: String?): DownloadStatus =
                DownloadStatus.values().firstOrNull { it.name == name } ?: DownloadStatus.NOT_DOWNLOADED

        /**
         * A column missing from the query throws IllegalArgumentException. A NULL value gives
         * null, and any other value goes through Db.getDate.
         */
        private fun date(cursor: Cursor, column: String): Date? {
            val index = cursor.getColumnIndexOrThrow(column)
            return if (cursor.isNull(index)) null else Db.getDate(cursor, column)
        }

        /**
         * Example: null gives an empty list, and ["A","B"] gives [A, B]. Text that is not a JSON
         * array makes the JSONArray constructor throw JSONException.
         */
        private fun stringList(json: String?): List<String> {
            if (json == null) return listOf()
            val array = JSONArray(json)
            return (0 until array.length()).map { array.getString(it) }
        }
    }
}
