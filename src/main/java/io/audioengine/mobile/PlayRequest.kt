package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable

/**
 * What to play: the licence the playlist is made for, the book, the part and chapter to start
 * with, the position in it, the speed, and whether streaming needs wifi. It is Parcelable so a
 * request can travel in a Bundle.
 */
data class PlayRequest(
        val license: String,
        val contentId: String,
        val part: Int,
        val chapter: Int,
        val position: Long = 0,
        val speed: Float = 1f,
        val restrictToWifi: Boolean? = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(license)
        dest.writeString(contentId)
        dest.writeInt(part)
        dest.writeInt(chapter)
        dest.writeLong(position)
        dest.writeFloat(speed)
        // writeValue keeps a null restrictToWifi null.
        dest.writeValue(restrictToWifi)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayRequest> {
            override fun createFromParcel(source: Parcel): PlayRequest =
                    PlayRequest(
                            source.readString()!!,
                            source.readString()!!,
                            source.readInt(),
                            source.readInt(),
                            source.readLong(),
                            source.readFloat(),
                            source.readValue(Boolean::class.java.classLoader) as Boolean?)

            override fun newArray(size: Int): Array<PlayRequest?> = arrayOfNulls(size)
        }
    }
}
