/*
 * Holds a Content read from the "audiobook" key through a Moshi-generated adapter.
 */
package io.audioengine.mobile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class ContentWrapperAbomination(@Json(name = "audiobook") val content: Content) {

    fun content(): Content {
        return content
    }

}
