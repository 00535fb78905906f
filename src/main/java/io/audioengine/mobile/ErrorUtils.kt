package io.audioengine.mobile

import com.squareup.moshi.Moshi

import timber.log.Timber

import java.io.IOException

import retrofit2.Response

/**
 * Utils class to parse moshi error responses
 */
internal class ErrorUtils(private val moshi: Moshi) {

    /**
     * Parse the error body to AudioEngineException
     *
     * @param response Response generated from API
     * @return Audio Engine exception if available
     */
    @Throws(IOException::class)
    fun getAudioEngineException(response: Response<*>): AudioEngineException? {
        // Any failure, including a missing error body or malformed JSON, is logged and returned as
        // null, so callers must handle null.
        return try {
            moshi.adapter(AudioEngineException::class.java).fromJson(response.errorBody()!!.source())
        } catch (e: Exception) {
            Timber.d("Exception: %s", e.message)
            null
        }
    }
}
