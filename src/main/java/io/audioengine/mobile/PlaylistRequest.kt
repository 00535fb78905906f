package io.audioengine.mobile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class representing the request to generate a Playlist.
 * Contains the ID of the License that the Playlist is being generated from.
 * Also contains an Int representing the requested size of encryption chunks.
 */
@JsonClass(generateAdapter = true)
data class PlaylistRequest (

    @Json(name = "license_id")
    val license: String?,

    @Json(name = "encryption_chunk_size")
    val chunkSize: Int?

)
