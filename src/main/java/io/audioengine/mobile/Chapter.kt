/*
 * Models one audiobook chapter. Moshi decodes it from JSON, with the part and chapter numbers
 * under snake_case names, and it is passed between Android components as a Parcelable. Instances
 * are immutable: to change one, toBuilder copies every field into a Builder, and build makes a new
 * Chapter. equals and hashCode use only content id, part and chapter, so two copies that differ in
 * download status, url or key are equal. The read order in Creator must match writeToParcel field
 * for field.
 */
package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Audiobook Chapter
 */
@JsonClass(generateAdapter = true)
open class Chapter(val contentId: String? = null,
                              @Json(name = PART_NUMBER) val part: Int = 0,
                              @Json(name = CHAPTER_NUMBER) val chapter: Int = 0,
                              val duration: Long = 0,
                              val downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED,
                              val size: Long = 0,
                              val key: String? = null,
                              val url: String? = null,
                              val playlistToken: String? = null): Parcelable {

    companion object {
        const val PART_NUMBER = "part_number"
        const val CHAPTER_NUMBER = "chapter_number"

        @JvmStatic
        public fun builder() : Builder {
            return Builder()
        }


        /**
         * Android looks up this JVM field named CREATOR to rebuild a Chapter from a Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<Chapter> = Creator()
    }

    class Creator : Parcelable.Creator<Chapter> {
        override fun createFromParcel(source: Parcel): Chapter {
            // Named arguments are evaluated in the order written, so these reads follow
            // writeToParcel exactly; a new field must be added at the same position in both.
            return Chapter(
                    contentId = source.readString(),
                    part = source.readInt(),
                    chapter = source.readInt(),
                    duration = source.readLong(),
                    downloadStatus = DownloadStatus.valueOf(source.readString()),
                    size = source.readLong(),
                    key = source.readString(),
                    url = source.readString(),
                    playlistToken = source.readString()
            )
        }

        override fun newArray(size: Int): Array<Chapter?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A mutable counterpart with the same defaults as the constructor, so fields left unset match
     * a Chapter built with no arguments.
     */
    class Builder {
        private var contentId: String? = null
        private var part: Int = 0
        private var chapter: Int = 0
        private var duration: Long = 0
        private var downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED
        private var size: Long = 0
        private var key: String? = null
        private var url: String? = null
        private var playlistToken: String? = null


        fun contentId(contentId: String?): Builder {
            this.contentId = contentId
            return this
        }

        fun part(part: Int): Builder {
            this.part = part
            return this
        }

        fun chapter(chapter: Int): Builder {
            this.chapter = chapter
            return this
        }

        fun duration(duration: Long): Builder {
            this.duration = duration
            return this
        }

        fun downloadStatus(downloadStatus: DownloadStatus): Builder {
            this.downloadStatus = downloadStatus
            return this
        }

        fun size(size: Long): Builder {
            this.size = size
            return this
        }

        fun key(key: String?): Builder {
            this.key = key
            return this
        }

        fun url(url: String?): Builder {
            this.url = url
            return this
        }

        fun playlistToken(playlistToken: String?): Builder {
            this.playlistToken = playlistToken
            return this
        }

        fun build(): Chapter {
            return Chapter(contentId, part, chapter, duration, downloadStatus, size, key, url, playlistToken)
        }
    }

    fun contentId(): String? {
        return contentId
    }

    fun part(): Int {
        return part
    }

    fun chapter(): Int {
        return chapter
    }

    fun duration(): Long {
        return duration
    }

    /**
     * A part of 0 leaves the part out of the name: part 0 chapter 0 gives "Introduction", part 0
     * chapter 3 gives "Chapter 3", and part 2 chapter 3 gives "Part 2, Chapter 3".
     */
    fun friendlyName(): String {
        return if (part == 0 && chapter == 0) {
            "Introduction"
        } else if (part == 0) {
            "Chapter $chapter"
        } else {
            "Part $part, Chapter $chapter"
        }
    }

    fun downloadStatus(): DownloadStatus {
        return downloadStatus
    }

    fun size(): Long {
        return size
    }

    fun key(): String? {
        return key
    }

    fun url(): String? {
        return url
    }

    fun playlistToken(): String? {
        return playlistToken
    }

    /**
     * Compares only contentId, part and chapter, and needs the exact same runtime class, so a
     * subclass instance never equals a plain Chapter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Chapter

        if (contentId != other.contentId) return false
        if (part != other.part) return false
        if (chapter != other.chapter) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so chapters that are equal hash alike; a null
     * contentId adds 0.
     */
    override fun hashCode(): Int {
        var result = contentId?.hashCode() ?: 0
        result = 31 * result + part
        result = 31 * result + chapter
        return result
    }

    override fun toString(): String {
        return "Chapter(contentId=$contentId, part=$part, chapter=$chapter, duration=$duration, downloadStatus=$downloadStatus, size=$size, key=$key, url=$url, playlistToken=$playlistToken)"
    }

    /**
     * Copies all nine fields, so changing the builder and calling build gives a new Chapter and
     * leaves this one as it is.
     */
    fun toBuilder(): Chapter.Builder {
        return Chapter.builder()
                .contentId(contentId)
                .part(part)
                .chapter(chapter)
                .duration(duration)
                .downloadStatus(downloadStatus)
                .size(size)
                .key(key)
                .url(url)
                .playlistToken(playlistToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order defines the parcel format; downloadStatus is written as its enum name so
     * Creator can read it back with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
        dest.writeInt(part)
        dest.writeInt(chapter)
        dest.writeLong(duration)
        dest.writeString(downloadStatus.name)
        dest.writeLong(size)
        dest.writeString(key)
        dest.writeString(url)
        dest.writeString(playlistToken)
    }

}
