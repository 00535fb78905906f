/*
 * Converts a Playlist to and from a JSON object with the keys "playlist", "expires" and
 * "playlist_token", using a Moshi list-of-Chapter adapter and a nullable String adapter. When
 * reading, it records which keys appeared and fills any missing field from a default-constructed
 * Playlist. When writing, it emits all three keys in a fixed order.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<Playlist>() {
    /**
     * The order here sets the indices `selectName` returns: 0 for chapters, 1 for expiration, 2
     * for token.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playlist", "expires",
        "playlist_token")

    private val listOfChapterAdapter: JsonAdapter<List<Chapter>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Chapter::class.java),
                emptySet(), "chapters")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "expirationDate")

    override fun fromJson(reader: JsonReader): Playlist {
        var chapters: List<Chapter>? = null
        var expirationDate: String? = null
        // The set flags tell an explicit JSON null apart from an absent key; both currently end as
        // null, because the defaults are null.
        var expirationDateSet = false
        var token: String? = null
        var tokenSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present "playlist" key whose value is null throws, while an absent key falls
                // back to an empty list.
                0 -> chapters = listOfChapterAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'chapters' was null at ${reader.path}")
                1 -> {
                    expirationDate = nullableStringAdapter.fromJson(reader)
                    expirationDateSet = true
                }
                2 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    tokenSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, `{"expires":null}` yields an empty chapter list, a null expiration date and
        // a null token.
        return Playlist().copy(
            chapters = chapters ?: Playlist().chapters,
            expirationDate = if (expirationDateSet) expirationDate else Playlist().expirationDate,
            token = if (tokenSet) token else Playlist().token
        )
    }

    override fun toJson(writer: JsonWriter, value: Playlist?) {
        // A null Playlist is rejected here; callers need the adapter's nullSafe() wrapper to write
        // one.
        if (value == null) {
            throw NullPointerException("value was null! " +
                    "Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("playlist")
        listOfChapterAdapter.toJson(writer, value.chapters)
        writer.name("expires")
        nullableStringAdapter.toJson(writer, value.expirationDate)
        writer.name("playlist_token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Playlist)"
}
