package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The adapter Moshi looks up for @JsonClass(generateAdapter = true) PlaylistRequest: the body of
 * the playlist call, {"license_id": ..., "encryption_chunk_size": ...}.
 */
class PlaylistRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistRequest>() {
    /**
     * Index 0 is license_id, 1 is encryption_chunk_size.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("license_id", "encryption_chunk_size")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "license")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "chunkSize")

    override fun fromJson(reader: JsonReader): PlaylistRequest {
        var license: String? = null
        var chunkSize: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> license = nullableStringAdapter.fromJson(reader)
                1 -> chunkSize = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties are nullable and have no default, so an absent key reads as null.
        return PlaylistRequest(license = license, chunkSize = chunkSize)
    }

    override fun toJson(writer: JsonWriter, value: PlaylistRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("license_id")
        nullableStringAdapter.toJson(writer, value.license)
        writer.name("encryption_chunk_size")
        nullableIntAdapter.toJson(writer, value.chunkSize)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlaylistRequest)"
}
