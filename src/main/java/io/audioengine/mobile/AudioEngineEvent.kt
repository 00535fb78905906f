package io.audioengine.mobile

/**
 * Extends Exception so an event can be thrown or emitted as an error; every field is optional, and
 * message overrides Throwable's. The properties are open so the event data classes can override
 * them; Java reads them as getId(), isError() and getCode(). isError is nullable even though it
 * defaults to false, because callers may pass null explicitly; code is null when none was given.
 */
open class AudioEngineEvent(open val id: String? = null, open val isError: Boolean? = false, open val code: Int? = null, override val message: String? = null) : Exception() {

    /**
     * Codes are grouped by range: 31000 onward covers initialization, arguments and cache lookups,
     * 31030 the audio key, and 31050 onward network and API responses.
     */
    companion object {
        /**
         * Signs a starting code for AudioEngine initialization/shutdown exceptions
         */
        const val NOT_INITIALIZED = 31000

        /**
         * Flags that an [AudioEngineException] occurred due to an illegal argument
         */
        const val ILLEGAL_ARGUMENT = 31001

        /**
         * Flags that an [AudioEngineException] occurred due to a content not being found in cache
         */
        const val CONTENT_NOT_FOUND = 31010

        /**
         * Flags that an [AudioEngineException] occurred due to a chapter not being found in cache.
         */
        const val CHAPTER_NOT_FOUND = 31011

        /**
         * Flags that an [AudioEngineException] occurred due to an audio format not found in cache
         */
        const val AUDIO_NOT_FOUND = 31012

        /**
         * Flags that an [AudioEngineException] occurred due to a playlist restoration event not being found in cache
         */
        const val ERROR_RETRIEVING_PLAYLIST = 31013

        /**
         * Flags that an [AudioEngineException] occurred due to an audio key error
         */
        const val AUDIO_KEY_ERROR = 31030

        /**
         * Sign AudioEngine network errors start code
         */
        const val NETWORK_ERROR = 31050

        /**
         * Flags that an [AudioEngineException] occurred due to an error rending a response from the API Gateway
         */
        const val HTTP_ERROR = 31051

        /**
         * Flags that an [AudioEngineException] occurred when unauthorized
         */
        const val UNAUTHORIZED = 31052

        /**
         * Flags that an [AudioEngineException] occurred due to the api responding with a FORBIDDEN
         */
        const val FORBIDDEN = 31053

        /**
         * Flags that an [AudioEngineException] occurred due to the api responding with a CONTENT_NOT_PART_OF_ACCOUNT
         */
        const val CONTENT_NOT_PART_OF_ACCOUNT = 31054

        /**
         * Flags that an [AudioEngineException] occurred due to the api responding with a FORBIDDEN due to cellular access
         */
        const val RESTRICTED_TO_WIFI = 31055
    }
}
