/*
 * Describes one download command for a piece of content, optionally narrowed to a part and
 * chapter, and carries it across Android process boundaries as a Parcelable. Secondary
 * constructors supply a fresh random id and default part and chapter to CHAPTER_NOT_SET. Equality
 * and hashing key on what the request targets, which lets it serve as the key in DownloadQueue.
 */
package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import timber.log.Timber
import java.util.UUID

/**
 * The id defaults to a random UUID, so two separately built requests differ in id but can still be
 * equal through their target fields.
 */
data class DownloadRequest(
    val id: String = UUID.randomUUID().toString(),
    val contentId: String,
    val part: Int = CHAPTER_NOT_SET,
    val chapter: Int = CHAPTER_NOT_SET,
    val licenseId: String,
    var action: Action = Action.START,
    val type: Type = Type.TO_END_WRAP,
    val restrictToWifi: Boolean = false
) : Parcelable {
    constructor(contentId: String, part: Int = CHAPTER_NOT_SET, chapter: Int = CHAPTER_NOT_SET, licenseId: String, action: Action = Action.START, type: Type = Type.TO_END_WRAP, restrictToWifi: Boolean = false)
            : this(
                UUID.randomUUID().toString(),
                contentId,
                part,
                chapter,
                licenseId,
                action,
                type,
                restrictToWifi)

    /**
     * Delegates to the constructor below, giving a whole-content START request of type
     * TO_END_WRAP.
     */
    constructor(contentId: String, licenseId: String, restrictToWifi: Boolean = false)
            : this(
                contentId,
                licenseId, Action.START, Type.TO_END_WRAP, restrictToWifi)


    constructor(contentId: String, licenseId: String, action: Action = Action.START, type: Type = Type.TO_END_WRAP, restrictToWifi: Boolean = false)
            : this(
                UUID.randomUUID().toString(),
                contentId,
                CHAPTER_NOT_SET,
                CHAPTER_NOT_SET,
                licenseId,
                action,
                type,
                restrictToWifi)

    enum class Type { SINGLE, TO_END, TO_END_WRAP }
    enum class Action { START, STOP, PAUSE, PAUSE_ALL, CANCEL, CANCEL_ALL, DELETE, DELETE_ALL }

    /**
     * Requests are equal when they share an id, or when contentId, part, chapter and type all
     * match; licenseId, action and restrictToWifi are ignored, so a PAUSE for a chapter equals the
     * START for that chapter.
     */
    override fun equals(other: Any?): Boolean {
        Timber.d("Comparing download requests...")
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as DownloadRequest

        // Same id always matches; otherwise requests match on what they target
        if (id == other.id) return true
        if (contentId != other.contentId) return false
        if (part != other.part) return false
        if (chapter != other.chapter) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Mixes only contentId, part, chapter and type, so changing the mutable action leaves the hash
     * unchanged. Example: with contentId hashing to 97 and part and chapter both -1, the steps
     * give 97, 3006, then 93185 before type is mixed in.
     */
    override fun hashCode(): Int {
        var result = contentId.hashCode()
        result = 31 * result + part
        result = 31 * result + chapter
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadRequest(id='$id', contentId=$contentId, part=$part, chapter=$chapter, licenseId=$licenseId, type=$type, action=$action, restrictToWifi=$restrictToWifi)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in CREATOR exactly; enums go as their names and the
     * boolean as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(contentId)
            writeInt(part)
            writeInt(chapter)
            writeString(licenseId)
            writeString(action.name)
            writeString(type.name)
            writeInt(if (restrictToWifi) 1 else 0)
        }
    }

    companion object {
        /**
         * Sentinel for part or chapter meaning no specific one was chosen.
         */
        const val CHAPTER_NOT_SET = -1

        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadRequest> {
            // Reads fields in the order writeToParcel wrote them; Action.valueOf and Type.valueOf
            // throw IllegalArgumentException for a name that is not one of their constants.
            override fun createFromParcel(source: Parcel): DownloadRequest =
                    DownloadRequest(
                        source.readString(),
                        source.readString(),
                        source.readInt(),
                        source.readInt(),
                        source.readString(),
                        Action.valueOf(source.readString()),
                        Type.valueOf(source.readString()),
                        source.readInt() != 0)
            override fun newArray(size: Int): Array<DownloadRequest?> = arrayOfNulls(size)
        }
    }
}
