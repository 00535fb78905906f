package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains a list of chapters along with the playlist's expiration date and token.
 */
@JsonClass(generateAdapter = true)
data class Playlist(

    @Json(name = "playlist")
    val chapters: List<Chapter> = emptyList(),

    @Json(name = "expires")
    val expirationDate: String? = null,

    @Json(name = "playlist_token")
    val token: String? = null

) : Parcelable {

    /**
     * Null when the playlist has no chapters; otherwise the first entry in list order.
     */
    val firstChapter: Chapter?
        get() {
            return if (chapters.isEmpty()) null else chapters[0]
        }

    /**
     * Returns: List of chapters for the playlist.
     */
    fun chapters(): List<Chapter> {
        return chapters
    }

    /**
     * Returns: Expiration date.
     */
    fun expirationDate(): String? {
        return expirationDate
    }

    /**
     * Returns: Playlist token.
     */
    fun token(): String? {
        return token
    }

    /**
     * Return the chapter from the {@link List} of {@link Chapter}'s that corresponds the provided
     * {@link Int} `partNumber` and {@link Int} `chapterNumber`.
     *
     * @param partNumber    The {@link Int} part number for which to retrieve the corresponding
     *                          {@link Chapter} from the {@link List} of {@link Chapter}'s.
     * @param chapterNumber The {@link Int} chapter number for which to retrieve the corresponding
     *                          {@link Chapter} from the {@link List} of {@link Chapter}'s.
     * @return                  The {@link Chapter} that corresponds with the provided
     *                          `[partNumber, chapterNumber]`, if it exists.
     *
     * @throws AudioEngineException If unable to retrieve {@link Chapter} from provided
     *                                   `[partNumber, chapterNumber]`
     */
    @Throws(AudioEngineException::class)
    fun getChapter(partNumber: Int?, chapterNumber: Int?): Chapter {
        // Both numbers must be present before the search, so a null input fails with its own
        // message instead of simply finding no match.
        if (partNumber == null) {
            throw AudioEngineException("Part number cannot be null.")
        }

        if (chapterNumber == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }

        // Linear scan in list order that must match both part and chapter. If the list has
        // duplicates, the first match wins.
        for (chapter in chapters) {
            if (partNumber == chapter.part && chapterNumber == chapter.chapter) {
                return chapter
            }
        }

        // Reached both when the list is empty and when no entry matches.
        throw AudioEngineException("No chapter found for Part $partNumber, Chapter $chapterNumber")
    }

    /**
     * Return the next chapter from the {@link List} of {@link Chapter}'s given that
     * the provided {@link Chapter} is not the last.
     *
     * @param chapter The current {@link Chapter} to determine the "next" {@link Chapter} from.
     * @return        The "next" {@link Chapter} if one exists.
     *
     * @throws AudioEngineException If an error occurs retrieving the next {@link Chapter}.
     */
    @Throws(AudioEngineException::class)
    fun getNextChapter(chapter: Chapter): Chapter {
        return try {
            // The neighbour is found by list position, not by part or chapter number, so the
            // result depends on how the list is ordered. For the last chapter the index equals the
            // size, and the out-of-range access becomes an AudioEngineException.
            chapters[chapters.indexOf(chapter) + 1]
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException(
                "No next chapter found for Part ${chapter.part}, Chapter ${chapter.chapter}")
        }
    }

    /**
     * Return the next chapter from the {@link List} of {@link Chapter}'s given the {@link Int}
     * `partNumber` and {@link Int} `chapterNumber` of the current {@link Chapter}, provided
     * the current {@link Chapter} is not the last.
     *
     * @param partNumber    The {@link Int} part number of the current {@link Chapter}.
     * @param chapterNumber The {@link Int} chapter number of the current {@link Chapter}.
     * @throws AudioEngineException If an error occurs retrieving the next {@link Chapter}.
     * @return                  The next {@link Chapter} if one exists.
     */
    @Throws(AudioEngineException::class)
    fun getNextChapter(partNumber: Int?, chapterNumber: Int?): Chapter {
        if (partNumber == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapterNumber == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }

        return try {
            getNextChapter(getChapter(partNumber, chapterNumber))
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException(
                "No next chapter found for Part $partNumber, Chapter $chapterNumber"
            )
        }
    }

    /**
     * Return the previous chapter from the {@link List} of {@link Chapter}'s given that
     * the provided {@link Chapter} is not the first.
     *
     * @param chapter The current {@link Chapter} to determine the "previous" {@link Chapter} from.
     * @return        The "previous" {@link Chapter} if one exists.
     *
     * @throws AudioEngineException If an error occurs retrieving the previous {@link Chapter}.
     */
    @Throws(AudioEngineException::class)
    fun getPreviousChapter(chapter: Chapter): Chapter {
        return try {
            // For the first chapter the index becomes -1, which is out of range and becomes an
            // AudioEngineException.
            chapters[chapters.indexOf(chapter) - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException(
                "No previous chapter found for Part ${chapter.part}, Chapter ${chapter.chapter}"
            )
        }
    }

    /**
     * Return the previous chapter from the {@link List} of {@link Chapter}'s given the {@link Int}
     * `partNumber` and {@link Int} `chapterNumber` of the current {@link Chapter}, provided
     * the current {@link Chapter} is not the first.
     *
     * @param partNumber    The {@link Int} part number of the current {@link Chapter}.
     * @param chapterNumber The {@link Int} chapter number of the current {@link Chapter}.
     * @throws AudioEngineException If an error occurs retrieving the previous {@link Chapter}.
     * @return                  The previous {@link Chapter} if one exists.
     */
    @Throws(AudioEngineException::class)
    fun getPreviousChapter(partNumber: Int?, chapterNumber: Int?): Chapter {
        if (partNumber == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapterNumber == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }

        return try {
            getPreviousChapter(getChapter(partNumber, chapterNumber))
        } catch (e: IndexOutOfBoundsException) {
            throw AudioEngineException(
                "No previous chapter found for Part $partNumber, Chapter $chapterNumber"
            )
        }
    }

    /**
     * Inspects the {@link List} of {@link Chapter}'s to determine if the provided
     * {@link Chapter} is the last in the list
     *
     * @param chapter The {@link Chapter} to inspect for list position.
     * @return        Returns true if the provided {@link Chapter} is the last
     * {@link Chapter} of the {@link List}. False otherwise.
     */
    fun isLastChapter(chapter: Chapter): Boolean {
        // Position is found with indexOf, so the match uses equals and only the first equal entry
        // counts.
        return chapters.indexOf(chapter) == chapters.size - 1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order is count, each chapter, expiration date, token. createFromParcel reads in
     * exactly this order, so any change here must be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(chapters.size)
        chapters.forEach { ch ->
            parcel.writeParcelable(ch, flags)
        }
        parcel.writeString(expirationDate)
        parcel.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<Playlist> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Playlist {
            // The count read first sizes the list and sets how many chapters are read before the
            // two strings.
            val count = parcel.readInt()
            val ch = ArrayList<Chapter?>(count)
            repeat(times = count) {
                // Chapters are read with this class's loader so the Chapter type can be resolved
                // when unparcelling.
                ch.add(parcel.readParcelable<Chapter>(Playlist::class.java.classLoader))
            }
            return Playlist(ch as List<Chapter>, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields left unset build an empty chapter list and null expiration date and token, the same
     * as the constructor defaults.
     */
    class Builder {

        private var chapters: List<Chapter> = emptyList()
        private var expirationDate: String? = null
        private var token: String? = null

        fun chapters(chapters: List<Chapter>): Builder {
            this.chapters = chapters
            return this
        }

        fun expirationDate(expirationDate: String?): Builder {
            this.expirationDate = expirationDate
            return this
        }

        fun token(token: String?): Builder {
            this.token = token
            return this
        }

        fun build(): Playlist {
            return Playlist(chapters, expirationDate, token)
        }
    }

}
