package io.audioengine.mobile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Representation of an AudioEngine audiobook.
 */
@JsonClass(generateAdapter = true)
class Content(
    /**
     * AudioEngine book identifier.
     */
     @Json(name = ID)
     val id: String,
    /**
     * The title of the book.
     */
    @Json(name = TITLE)
    val title: String? = null,
    /**
     * The sub title of the book.
     */
    @Json(name = SUB_TITLE)
    val subTitle: String? = null,
    /**
     * An ordered list of the chapters in this book.
     */
    @Json(name = CHAPTERS)
    val chapters: List<Chapter> = listOf(),
    /**
     * Full-text description of the audiobook.
     */
    @Json(name = DESCRIPTION)
    val description: String? = null,
    /**
     * Abridgement indicator.
     */
    @Json(name = ABRIDGEMENT)
    val abridgement: String? = null,
    /**
     * An ordered list of one or more authors of the book.
     */
    @Json(name = AUTHORS)
    val authors: List<String> = listOf(),
    /**
     * An ordered list of one or more narrators of the book.
     */
    @Json(name = NARRATORS)
    val narrators: List<String> = listOf(),
    /**
     * The name of the publishing house that owns the copyright of the book.
     */
    @Json(name = PUBLISHER)
    val publisher: String? = null,
    /**
     * The present size of the book on AudioEngine’s servers.
     */
    @Json(name = SIZE)
    val size: Long = 0,
    /**
     * A Book cover image hosted by AudioEngine.
     */
    @Json(name = COVER_URL)
    val coverUrl: String? = null,
    /**
     * The URL of a short audio-only preview, specifically for this title.
     */
    @Json(name = SAMPLE_URL)
    val sampleUrl: String? = null,
    /**
     * Total runtime of the audiobook.
     */
    @Json(name = RUNTIME)
    val runtime: String? = null,
    /**
     * Full text copyright holder statement.
     */
    @Json(name = COPYRIGHT)
    val copyright: String? = null,
    /**
     * Name of the series this book is part of.
     */
    @Json(name = SERIES)
    val series: List<String> = listOf(),
    /**
     * Grade level of the book.
     */
    @Json(name = GRADE_LEVEL)
    val gradeLevel: String? = null,
    /**
     * The publish date of the audiobook.
     */
    @Json(name = STREET_DATE)
    val streetDate: Date? = null,
    /**
     * The language of the primary media resources in the book.
     */
    @Json(name = LANGUAGE)
    val language: String? = null,
    /**
     * A list of awards the book has received.
     */
    @Json(name = AWARDS)
    val awards: List<String> = listOf(),
    /**
     * The date the book was on a Times Bestseller List.
     */
    @Json(name = TIMES_BEST_SELLER)
    val timesBestsellerDate: Date? = null,
    /**
     * Whether the book is part of the Common Core State Standards program.
     */
    @Json(name = COMMON_CORE)
    val commonCore: Boolean = false,
    /**
     * Indicates whether the book is chapterized.
     */
    @Json(name = CHAPTERIZED)
    val chapterized: Boolean = false,
    /**
     * The acquisition status of the title.
     */
    @Json(name = TITLE_ACQUISITION_STASTUS)
    val titleAcquisitionStatus: String? = null,
    /**
     * A list of string identifiers that represent the book's content category.
     */
    @Json(name = BISAC_CODES)
    val bisacCodes: List<String>? = listOf(),
    /**
     * An internal identifier.
     */
    @Json(name = METADATA_SIG)
    val metadataSig: String? = null
) : Parcelable {

    /**
     * AudioEngine book identifier.
     */
    fun id(): String {
        return id
    }

    /**
     * The title of the book.
     */
    fun title(): String? {
        return title
    }

    /**
     * The sub title of the book.
     */
    fun subTitle(): String? {
        return subTitle
    }

    /**
     * An ordered list of the chapters in this book.
     */
    fun chapters(): List<Chapter> {
        return chapters
    }

    /**
     * Full-text description of the audiobook.
     */
    fun description(): String? {
        return description
    }

    /**
     * Abridgement indicator.
     */
    fun abridgement(): String? {
        return abridgement
    }

    /**
     * An ordered list of one or more authors of the book.
     */
    fun authors(): List<String> {
        return authors
    }

    /**
     * An ordered list of one or more narrators of the book.
     */
    fun narrators(): List<String> {
        return narrators
    }

    /**
     * The name of the publishing house that owns the copyright of the book.
     */
    fun publisher(): String? {
        return publisher
    }

    /**
     * The present size of the book on AudioEngine’s servers.
     */
    fun size(): Long {
        return size
    }

    /**
     * A Book cover image hosted by AudioEngine.
     */
    fun coverUrl(): String? {
        return coverUrl
    }

    /**
     * The URL of a short audio-only preview, specifically for this title.
     */
    fun sampleUrl(): String? {
        return sampleUrl
    }

    /**
     * Total runtime of the audiobook.
     */
    fun runtime(): String? {
        return runtime
    }

    /**
     * Full text copyright holder statement.
     */
    fun copyright(): String? {
        return copyright
    }

    /**
     * Name of the series this book is part of.
     */
    fun series(): List<String> {
        return series
    }

    /**
     * Grade level of the book.
     */
    fun gradeLevel(): String? {
        return gradeLevel
    }

    /**
     * The publish date of the audiobook.
     */
    fun streetDate(): Date? {
        return streetDate
    }

    /**
     * The language of the primary media resources in the book.
     */
    fun language(): String? {
        return language
    }

    /**
     * A list of awards the book has received.
     */
    fun awards(): List<String> {
        return awards
    }

    /**
     * The date the book was on a Times Bestseller List.
     */
    fun timesBestsellerDate(): Date? {
        return timesBestsellerDate
    }

    /**
     * Whether the book is part of the Common Core State Standards program.
     */
    fun commonCore(): Boolean {
        return commonCore
    }

    /**
     * Indicates whether the book is chapterized.
     */
    fun chapterized(): Boolean {
        return chapterized
    }

    /**
     * The acquisition status of the title.
     */
    fun titleAcquisitionStatus(): String? {
        return titleAcquisitionStatus
    }

    /**
     * A list of string identifiers that represent the book's content category.
     */
    fun bisacCodes(): List<String>? {
        return bisacCodes
    }

    /**
     * An internal identifier.
     */
    fun metadataSig(): String? {
        return metadataSig
    }

    /**
     * Retrieve the chapter information for the specified part and chapter number.
     */
    @Throws(AudioEngineException::class)
    fun getChapter(part: Int?, chapter: Int?): Chapter {
        // Null numbers are rejected up front with AudioEngineException, so callers handle one
        // exception type for null input and for a missing chapter.
        if (part == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapter == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }

        // This is a linear scan in list order that returns the first chapter whose part and
        // chapter numbers both match. An empty chapter list always ends in the exception below.
        for (chapterx in chapters) {
            if (part != null && chapterx.part == part) {
                if (chapter != null && chapterx.chapter == chapter) {
                    return chapterx
                }
            }
        }
        // This is reached when no element matches both numbers, including when the list is empty.
        throw AudioEngineException("No chapter found for Part " + part + ", Chapter " + chapter + " in book " + id)
    }

    /**
     * Retrieve the first chapter for the book.
     */
    fun getFirstChapter(): Chapter? {
        // Returns null instead of throwing when the book has no chapters. This differs from the
        // lookup methods above.
        return if (chapters.size > 0) chapters[0] else null
    }

    /**
     * Retrieve the next chapter after the specified part and chapter number.
     */
    @Throws(AudioEngineException::class)
    fun getNextChapter(part: Int?, chapter: Int?): Chapter {
        if (part == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapter == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }

        for (chapterx in chapters) {
            if (part != null && chapterx.part == part) {
                if (chapter != null && chapterx.chapter == chapter) {
                    // The position comes from chapters.indexOf on the matched element. That is the
                    // first element equal to it, not the loop's own position.
                    val index = chapters.indexOf(chapterx)
                    // "Next" means the next entry in list order, not the next chapter number. It
                    // may belong to a different part. For example, with 3 chapters, a match at
                    // index 2 has no successor and throws.
                    if (index < chapters.size - 1) {
                        return chapters[index + 1]
                    } else {
                        throw AudioEngineException("No next chapter found for Part " + part + ", Chapter " + chapter + " in book " + id)
                    }
                }
            }
        }
        // This means the requested chapter itself was not found. It is a different case from
        // finding it at the end of the list.
        throw AudioEngineException("No chapter found for Part " + part + ", Chapter " + chapter + " in book " + id)
    }

    /**
     * Retrieve the previous chapter before the specified part and chapter number.
     */
    @Throws(AudioEngineException::class)
    fun getPreviousChapter(part: Int?, chapter: Int?): Chapter {
        if (part == null) {
            throw AudioEngineException("Part number cannot be null.")
        }
        if (chapter == null) {
            throw AudioEngineException("Chapter number cannot be null.")
        }

        for (chapterx in chapters) {
            if (part != null && chapterx.part == part) {
                if (chapter != null && chapterx.chapter == chapter) {
                    // A match at index 0 gives -1 here, which fails the range check and throws "No
                    // previous chapter". "Previous" follows list order, so it may cross into an
                    // earlier part.
                    val index = chapters.indexOf(chapterx) - 1
                    if (index >= 0 && index < chapters.size) {
                        return chapters[index]
                    } else {
                        throw AudioEngineException("No previous chapter found for Part " + part + ", Chapter " + chapter + " in book " + id)
                    }
                }
            }
        }
        // This means the requested chapter itself was not found, as opposed to finding it at the
        // start of the list.
        throw AudioEngineException("No chapter found for Part " + part + ", Chapter " + chapter + " in book " + id)
    }

    // Equality looks only at id. Two Content objects with the same id but different metadata or
    // chapters are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Content

        if (id != other.id) return false

        return true
    }

    // Hashes id alone so that it stays consistent with equals. Instances with equal ids land in
    // the same hash bucket.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        // This prints every field, including the full chapter list and description, so the output
        // can be long for large books.
        return "Content(id=$id, title=$title, subTitle=$subTitle, chapters=$chapters, description=$description, abridgement=$abridgement, authors=$authors, narrators=$narrators, publisher=$publisher, size=$size, coverUrl=$coverUrl, sampleUrl=$sampleUrl, runtime=$runtime, copyright=$copyright, series=$series, gradeLevel=$gradeLevel, streetDate=$streetDate, language=$language, awards=$awards, timesBestsellerDate=$timesBestsellerDate, commonCore=$commonCore, chapterized=$chapterized, titleAcquisitionStatus=$titleAcquisitionStatus, bisacCodes=$bisacCodes, metadataSig=$metadataSig)"
    }

    // Copies every field into a new Builder. The lists and Dates are passed as the same
    // references, not duplicated.
    fun toBuilder(): Builder {
        return builder()
            .id(id)
            .title(title)
            .subTitle(subTitle)
            .chapters(chapters)
            .description(description)
            .abridgement(abridgement)
            .authors(authors)
            .narrators(narrators)
            .publisher(publisher)
            .size(size)
            .coverUrl(coverUrl)
            .sampleUrl(sampleUrl)
            .runtime(runtime)
            .copyright(copyright)
            .series(series)
            .gradeLevel(gradeLevel)
            .streetDate(streetDate)
            .language(language)
            .awards(awards)
            .timesBestsellerDate(timesBestsellerDate)
            .commonCore(commonCore)
            .chapterized(chapterized)
            .titleAcquisitionStatus(titleAcquisitionStatus)
            .bisacCodes(bisacCodes)
            .metadataSig(metadataSig)
    }

    // Defaults match the constructor defaults, so fields that are never set build the same Content
    // as omitting them from the constructor.
    class Builder {
        /**
         * id has no default. Calling build() before id() throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var id: String
        private var title: String? = null
        private var subTitle: String? = null
        private var chapters: List<Chapter> = listOf()
        private var description: String? = null
        private var abridgement: String? = null
        private var authors: List<String> = listOf()
        private var narrators: List<String> = listOf()
        private var publisher: String? = null
        private var size: Long = 0
        private var coverUrl: String? = null
        private var sampleUrl: String? = null
        private var runtime: String? = null
        private var copyright: String? = null
        private var series: List<String> = listOf()
        private var gradeLevel: String? = null
        private var streetDate: Date? = null
        private var language: String? = null
        private var awards: List<String> = listOf()
        private var timesBestsellerDate: Date? = null
        private var commonCore: Boolean = false
        private var chapterized: Boolean = false
        private var titleAcquisitionStatus: String? = null
        /**
         * This is nullable, unlike the other lists, to match the bisacCodes constructor parameter.
         */
        private var bisacCodes: List<String>? = listOf()
        private var metadataSig: String? = null

        fun id(id: String): Builder {
            this.id = id
            return this
        }

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun subTitle(subTitle: String?): Builder {
            this.subTitle = subTitle
            return this
        }

        fun chapters(chapters: List<Chapter>): Builder {
            this.chapters = chapters
            return this
        }

        fun description(description: String?): Builder {
            this.description = description
            return this
        }

        fun abridgement(abridgement: String?): Builder {
            this.abridgement = abridgement
            return this
        }

        fun authors(authors: List<String>): Builder {
            this.authors = authors
            return this
        }

        fun narrators(narrators: List<String>): Builder {
            this.narrators = narrators
            return this
        }

        fun publisher(publisher: String?): Builder {
            this.publisher = publisher
            return this
        }

        fun size(size: Long): Builder {
            this.size = size
            return this
        }

        fun coverUrl(coverUrl: String?): Builder {
            this.coverUrl = coverUrl
            return this
        }

        fun sampleUrl(sampleUrl: String?): Builder {
            this.sampleUrl = sampleUrl
            return this
        }

        fun runtime(runtime: String?): Builder {
            this.runtime = runtime
            return this
        }

        fun copyright(copyright: String?): Builder {
            this.copyright = copyright
            return this
        }

        fun series(series: List<String>): Builder {
            this.series = series
            return this
        }

        fun gradeLevel(gradeLevel: String?): Builder {
            this.gradeLevel = gradeLevel
            return this
        }

        fun streetDate(streetDate: Date?): Builder {
            this.streetDate = streetDate
            return this
        }

        fun language(language: String?): Builder {
            this.language = language
            return this
        }

        fun awards(awards: List<String>): Builder {
            this.awards = awards
            return this
        }

        fun timesBestsellerDate(timesBestsellerDate: Date?): Builder {
            this.timesBestsellerDate = timesBestsellerDate
            return this
        }

        fun commonCore(commonCore: Boolean): Builder {
            this.commonCore = commonCore
            return this
        }

        fun chapterized(chapterized: Boolean): Builder {
            this.chapterized = chapterized
            return this
        }

        fun titleAcquisitionStatus(titleAcquisitionStatus: String?): Builder {
            this.titleAcquisitionStatus = titleAcquisitionStatus
            return this
        }

        fun bisacCodes(bisacCodes: List<String>?): Builder {
            this.bisacCodes = bisacCodes
            return this
        }

        fun metadataSig(metadataSig: String?): Builder {
            this.metadataSig = metadataSig
            return this
        }

        /**
         * Passes the stored references straight to the constructor. No list is copied or checked.
         */
        fun build(): Content {
            return Content(
                id = id,
                title = title,
                subTitle = subTitle,
                chapters = chapters,
                description = description,
                abridgement = abridgement,
                authors = authors,
                narrators = narrators,
                publisher = publisher,
                size = size,
                coverUrl = coverUrl,
                sampleUrl = sampleUrl,
                runtime = runtime,
                copyright = copyright,
                series = series,
                gradeLevel = gradeLevel,
                streetDate = streetDate,
                language = language,
                awards = awards,
                timesBestsellerDate = timesBestsellerDate,
                commonCore = commonCore,
                chapterized = chapterized,
                titleAcquisitionStatus = titleAcquisitionStatus,
                bisacCodes = bisacCodes,
                metadataSig = metadataSig
            )
        }
    }

    // Returns 0 because the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Parcel fields are positional, so every write here must match a read in createFromParcel in
    // the same order and with the same type. Adding, removing or reordering a field on only one
    // side shifts every later read onto the wrong value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        // The chapter count goes first so the reader knows how many readParcelable calls to make.
        // An empty list writes 0 and no chapters follow.
        parcel.writeInt(chapters.size)
        for (chapter in chapters) {
            parcel.writeParcelable(chapter, flags)
        }
        parcel.writeString(description)
        parcel.writeString(abridgement)
        parcel.writeStringList(authors)
        parcel.writeStringList(narrators)
        parcel.writeString(publisher)
        parcel.writeLong(size)
        parcel.writeString(coverUrl)
        parcel.writeString(sampleUrl)
        parcel.writeString(runtime)
        parcel.writeString(copyright)
        parcel.writeStringList(series)
        parcel.writeString(gradeLevel)
        // Dates go in as Serializable, so a null date comes back as null. The reader casts the
        // result back to Date?.
        parcel.writeSerializable(streetDate)
        parcel.writeString(language)
        parcel.writeStringList(awards)
        parcel.writeSerializable(timesBestsellerDate)
        // Booleans are written as 1 or 0 ints. The reader treats any non-zero value as true.
        parcel.writeInt(if (commonCore) 1 else 0)
        parcel.writeInt(if (chapterized) 1 else 0)
        parcel.writeString(titleAcquisitionStatus)
        // bisacCodes is the only nullable list. A null written here comes back as null from
        // createStringArrayList, which is why the reader applies no !! to it.
        parcel.writeStringList(bisacCodes)
        parcel.writeString(metadataSig)
    }

    // The constants below are the JSON keys used by the @Json annotations. SIZE maps to
    // "actual_size", not "size".
    companion object {
        /**
         * AudioEngine book identifier.
         */
        const val ID = "id"
        /**
         * The title of the book.
         */
        const val TITLE = "title"
        /**
         * The sub title of the book.
         */
        const val SUB_TITLE = "sub_title"
        /**
         * An ordered list of the chapters in this book.
         */
        const val CHAPTERS = "chapters"
        /**
         * Full-text description of the audiobook.
         */
        const val DESCRIPTION = "description"
        /**
         * Abridgement indicator.
         */
        const val ABRIDGEMENT = "abridgement"
        /**
         * An ordered list of one or more authors of the book.
         */
        const val AUTHORS = "authors"
        /**
         * An ordered list of one or more narrators of the book.
         */
        const val NARRATORS = "narrators"
        /**
         * The name of the publishing house that owns the copyright of the book.
         */
        const val PUBLISHER = "publisher"
        /**
         * The present size of the book on AudioEngine’s servers.
         */
        const val SIZE = "actual_size"
        /**
         * A Book cover image hosted by AudioEngine.
         */
        const val COVER_URL = "cover_url"
        /**
         * The URL of a short audio-only preview, specifically for this title.
         */
        const val SAMPLE_URL = "sample_url"
        /**
         * Total runtime of the audiobook.
         */
        const val RUNTIME = "runtime"
        /**
         * Full text copyright holder statement.
         */
        const val COPYRIGHT = "copyright"
        /**
         * Name of the series this book is part of.
         */
        const val SERIES = "series"
        /**
         * Grade level of the book.
         */
        const val GRADE_LEVEL = "grade_level"
        /**
         * The publish date of the audiobook.
         */
        const val STREET_DATE = "street_date"
        /**
         * The language of the primary media resources in the book.
         */
        const val LANGUAGE = "language"
        /**
         * A list of awards the book has received.
         */
        const val AWARDS = "awards"
        /**
         * The date the book was on a Times Bestseller List.
         */
        const val TIMES_BEST_SELLER = "times_bestseller_date"
        /**
         * Whether the book is part of the Common Core State Standards program.
         */
        const val COMMON_CORE = "common_core"
        /**
         * Indicates whether the book is chapterized.
         */
        const val CHAPTERIZED = "chapterized"
        /**
         * The acquisition status of the title.
         */
        const val TITLE_ACQUISITION_STASTUS = "title_acquisition_status"
        /**
         * A list of string identifiers that represent the book's content category.
         */
        const val BISAC_CODES = "bisac_codes"
        /**
         * An internal identifier.
         */
        const val METADATA_SIG = "metadata_sig"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Content> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(
                    id = parcel.readString()!!,
                    title = parcel.readString(),
                    subTitle = parcel.readString(),
                    chapters = parcel.let {
                        // The reader allocates the list using the count written before the
                        // chapters, then reads exactly that many. For example, a count of 3 means
                        // three readParcelable calls in a row.
                        val count = parcel.readInt()
                        ArrayList<Chapter?>(count).apply {
                            // readParcelable is typed as nullable, so the list is built as
                            // Chapter? and cast to List<Chapter> afterwards. That cast is
                            // unchecked, hence the suppression above.
                            repeat(count) { add(parcel.readParcelable<Chapter>(Content::class.java.classLoader)) }
                        }
                    } as List<Chapter>,
                    description = parcel.readString(),
                    abridgement = parcel.readString(),
                    authors = parcel.createStringArrayList()!!,
                    narrators = parcel.createStringArrayList()!!,
                    publisher = parcel.readString(),
                    size = parcel.readLong(),
                    coverUrl = parcel.readString(),
                    sampleUrl = parcel.readString(),
                    runtime = parcel.readString(),
                    copyright = parcel.readString(),
                    series = parcel.createStringArrayList()!!,
                    gradeLevel = parcel.readString(),
                    streetDate = parcel.readSerializable() as Date?,
                    language = parcel.readString(),
                    awards = parcel.createStringArrayList()!!,
                    timesBestsellerDate = parcel.readSerializable() as Date?,
                    commonCore = parcel.readInt() != 0,
                    chapterized = parcel.readInt() != 0,
                    titleAcquisitionStatus = parcel.readString(),
                    bisacCodes = parcel.createStringArrayList(),
                    metadataSig = parcel.readString()
                )
            }

            // Android uses this when unparcelling arrays. Slots start as null until filled.
            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }
}
