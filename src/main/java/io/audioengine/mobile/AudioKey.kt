package io.audioengine.mobile

import com.squareup.moshi.e
import com.squareup.moshi.g

/**
 * Both fields are nullable, so a response missing either one still parses. The JSON names differ
 * from the property names.
 */
@g(a = true)
data class AudioKey(@e(a = "audio_key") val audioKey: String? = null,
                    @e(a = "audio_date") val audioDate: String? = null)
