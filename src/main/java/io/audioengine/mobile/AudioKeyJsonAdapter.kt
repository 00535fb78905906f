/*
 * Reads and writes AudioKey JSON for Moshi, matching the two field names by index through a
 * prebuilt options table. fromJson tracks which fields appeared, so fields that are absent keep
 * the data class defaults. toJson always writes both names, even when a value is null.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AudioKeyJsonAdapter(moshi: Moshi) : JsonAdapter<AudioKey>() {

    /**
     * The indices drive the when in fromJson: 0 is audio_key and 1 is audio_date.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audio_key", "audio_date")

    /**
     * One nullable String adapter serves both fields, so a JSON null becomes a Kotlin null instead
     * of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "audioKey")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AudioKey)"
    }

    override fun fromJson(reader: JsonReader): AudioKey {
        var audioKey: String? = null
        var audioKeySet = false
        var audioDate: String? = null
        var audioDateSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    audioKey = this.nullableStringAdapter.fromJson(reader)
                    audioKeySet = true
                }
                1 -> {
                    audioDate = this.nullableStringAdapter.fromJson(reader)
                    audioDateSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starts from a default AudioKey and copies in only the fields that were seen; e.g.
        // {"audio_key":"k"} gives audioKey "k" and leaves audioDate at its default null.
        val result = AudioKey()
        return result.copy(
                audioKey = if (audioKeySet) audioKey else result.audioKey,
                audioDate = if (audioDateSet) audioDate else result.audioDate
        )
    }

    override fun toJson(writer: JsonWriter, value: AudioKey?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audio_key")
        this.nullableStringAdapter.toJson(writer, value.audioKey)
        writer.name("audio_date")
        this.nullableStringAdapter.toJson(writer, value.audioDate)
        writer.endObject()
    }

}
