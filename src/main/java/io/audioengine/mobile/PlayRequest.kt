package io.audioengine.mobile

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code so a request can travel in a Bundle.
 */
@Parcelize
data class PlayRequest(
        val license: String,
        val contentId: String,
        val part: Int,
        val chapter: Int,
        val position: Long = 0,
        val speed: Float = 1f,
        val restrictToWifi: Boolean? = false
) : Parcelable
