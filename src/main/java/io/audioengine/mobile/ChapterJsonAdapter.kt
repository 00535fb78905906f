/*
 * Converts a Chapter to and from a JSON object with Moshi, delegating each field to a String, Int,
 * Long or DownloadStatus adapter obtained from the Moshi instance passed to the constructor.
 * Reading matches each name against a fixed options list, stores the values in locals and then
 * builds one Chapter, taking any field the input lacks from a default-constructed Chapter. Writing
 * always emits all nine fields under the same names the reader accepts, so the output of toJson
 * can be read back by fromJson.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChapterJsonAdapter(moshi: Moshi) : JsonAdapter<Chapter>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 8
     * in fromJson must stay in this order; the wire names part_number and chapter_number map to
     * the properties part and chapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contentId",
        "part_number",
        "chapter_number",
        "duration",
        "downloadStatus",
        "size",
        "key",
        "url",
        "playlistToken",
    )

    /**
     * This one adapter handles the four optional text fields: contentId, key, url and
     * playlistToken.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "part")
    /**
     * Shared by duration and size, both read and written as Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "duration")
    private val downloadStatusAdapter: JsonAdapter<DownloadStatus> = moshi.adapter(DownloadStatus::class.java, emptySet(), "downloadStatus")

    override fun fromJson(reader: JsonReader): Chapter {
        // The $set flags tell an explicit null apart from an absent nullable field.
        var contentId: String? = null
        var `contentId$set` = false
        var part: Int? = null
        var chapter: Int? = null
        var duration: Long? = null
        var downloadStatus: DownloadStatus? = null
        var size: Long? = null
        var key: String? = null
        var `key$set` = false
        var url: String? = null
        var `url$set` = false
        var playlistToken: String? = null
        var `playlistToken$set` = false

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names yield -1; a known name returns its index in options and leaves the
            // reader positioned at that value.
            when (reader.selectName(options)) {
                0 -> {
                    contentId = nullableStringAdapter.fromJson(reader)
                    `contentId$set` = true
                }

                1 -> {
                    // Part, chapter, duration, downloadStatus and size must not be JSON null; a
                    // null stops parsing with a JsonDataException that carries the reader path.
                    part = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'part' was null at " + reader.path,
                    )
                }

                2 -> {
                    chapter = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'chapter' was null at " + reader.path,
                    )
                }

                3 -> {
                    duration = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'duration' was null at " + reader.path,
                    )
                }

                4 -> {
                    downloadStatus = downloadStatusAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'downloadStatus' was null at " + reader.path)
                }

                5 -> {
                    size = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'size' was null at " + reader.path)
                }

                6 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    `key$set` = true
                }

                7 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    `url$set` = true
                }

                8 -> {
                    playlistToken = nullableStringAdapter.fromJson(reader)
                    `playlistToken$set` = true
                }

                -1 -> {
                    // Both calls are needed to move past the whole unknown name and value pair
                    // before hasNext is checked again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Requires Chapter to be constructible with no arguments. For example,
        // {"part_number":3,"contentId":null} yields part 3, a null contentId even if the default
        // differs, and default values for the other seven fields.
        val defaults = Chapter()
        return Chapter(
            contentId = if (`contentId$set`) contentId else defaults.contentId,
            part = part ?: defaults.part,
            chapter = chapter ?: defaults.chapter,
            duration = duration ?: defaults.duration,
            downloadStatus = downloadStatus ?: defaults.downloadStatus,
            size = size ?: defaults.size,
            key = if (`key$set`) key else defaults.key,
            url = if (`url$set`) url else defaults.url,
            playlistToken = if (`playlistToken$set`) playlistToken else defaults.playlistToken,
        )
    }

    override fun toJson(writer: JsonWriter, value: Chapter?) {
        // A null Chapter is refused rather than written as JSON null; a caller that needs null
        // output must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Null optional strings are still written, as JSON null under their names, so every object
        // written here holds all nine fields.
        writer.beginObject()
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value.contentId)
        writer.name("part_number")
        intAdapter.toJson(writer, value.part)
        writer.name("chapter_number")
        intAdapter.toJson(writer, value.chapter)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("downloadStatus")
        downloadStatusAdapter.toJson(writer, value.downloadStatus)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("playlistToken")
        nullableStringAdapter.toJson(writer, value.playlistToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Chapter)"
}
