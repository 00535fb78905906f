package io.audioengine.mobile

import com.squareup.moshi.f
import com.squareup.moshi.i
import com.squareup.moshi.o
import com.squareup.moshi.r

class AudioKeyJsonAdapter(moshi: r) : f<AudioKey>() {

    /**
     * The when branches below depend on this order: index 0 is audio_key and index 1 is
     * audio_date.
     */
    private val options: i.a_2 = i.a_2.a("audio_key", "audio_date")

    private val nullableStringAdapter: f<String?> = moshi.a(String::class.java, emptySet(), "audioKey")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AudioKey)"
    }

    override fun fromJson(reader: i): AudioKey {
        var audioKey: String? = null
        // The Set flags separate an absent field, which keeps the constructor default, from an
        // explicit JSON null, which is kept as null.
        var audioKeySet = false
        var audioDate: String? = null
        var audioDateSet = false

        reader.e()
        while (reader.g()) {
            when (reader.a(this.options)) {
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
                    reader.i()
                    reader.p()
                }
            }
        }
        reader.f()
        val result = AudioKey()
        // Starts from a default instance, so fields missing from the JSON take AudioKey's
        // defaults.
        return result.copy(
                audioKey = if (audioKeySet) audioKey else result.audioKey,
                audioDate = if (audioDateSet) audioDate else result.audioDate
        )
    }

    override fun toJson(writer: o, value: AudioKey?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.b("audio_key")
        this.nullableStringAdapter.toJson(writer, value.audioKey)
        writer.b("audio_date")
        this.nullableStringAdapter.toJson(writer, value.audioDate)
        writer.d()
    }

}
