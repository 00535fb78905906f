/*
 * Converts Content to and from a JSON object with snake_case keys through Moshi, handing each
 * value to a per-type adapter obtained once in the constructor. Reading matches each key against a
 * fixed option list by index and records which nullable fields appeared. It then builds the result
 * so that absent fields keep the defaults of Content(id = id), while fields explicitly sent as
 * null stay null. Writing emits all 25 keys in one fixed order.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Date

class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
  /**
   * Option indexes follow this order and must match the when branches in fromJson, so inserting a
   * key shifts every later index; for example "actual_size" is index 9 and feeds size.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "sub_title",
      "chapters", "description", "abridgement", "authors", "narrators", "publisher", "actual_size",
      "cover_url", "sample_url", "runtime", "copyright", "series", "grade_level",
      "street_date", "language", "awards", "times_bestseller_date", "common_core",
      "chapterized", "title_acquisition_status", "bisac_codes", "metadata_sig")

  /**
   * stringAdapter and nullableStringAdapter are requested the same way; whether a JSON null is
   * accepted is decided in fromJson, which throws only for fields read through stringAdapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(),
      "title")

  private val listOfChapterAdapter: JsonAdapter<List<Chapter>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Chapter::class.java), emptySet<Annotation>(), "chapters")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "authors")

  /**
   * A JSON null for actual_size is rejected in fromJson rather than stored.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet<Annotation>(), "size")

  /**
   * Dates are parsed and written by whatever Date adapter the supplied Moshi instance provides.
   */
  private val nullableDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet<Annotation>(),
      "streetDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet<Annotation>(),
      "commonCore")

  /**
   * Same list type as listOfStringAdapter, but bisac_codes accepts null, while authors, narrators,
   * series and awards throw on null.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "bisacCodes")

  /**
   * Each field has a value variable, and nullable fields also have a Set flag: for them null is a
   * real value that must override the default, whereas for non-null fields a null variable can
   * only mean the key never appeared.
   */
  override fun fromJson(reader: JsonReader): Content {
    reader.beginObject()
    var id: String? = null
    var title: String? = null
    var titleSet: Boolean = false
    var subTitle: String? = null
    var subTitleSet: Boolean = false
    var chapters: List<Chapter>? = null
    var description: String? = null
    var descriptionSet: Boolean = false
    var abridgement: String? = null
    var abridgementSet: Boolean = false
    var authors: List<String>? = null
    var narrators: List<String>? = null
    var publisher: String? = null
    var publisherSet: Boolean = false
    var size: Long? = null
    var coverUrl: String? = null
    var coverUrlSet: Boolean = false
    var sampleUrl: String? = null
    var sampleUrlSet: Boolean = false
    var runtime: String? = null
    var runtimeSet: Boolean = false
    var copyright: String? = null
    var copyrightSet: Boolean = false
    var series: List<String>? = null
    var gradeLevel: String? = null
    var gradeLevelSet: Boolean = false
    var streetDate: Date? = null
    var streetDateSet: Boolean = false
    var language: String? = null
    var languageSet: Boolean = false
    var awards: List<String>? = null
    var timesBestsellerDate: Date? = null
    var timesBestsellerDateSet: Boolean = false
    var commonCore: Boolean? = null
    var chapterized: Boolean? = null
    var titleAcquisitionStatus: String? = null
    var titleAcquisitionStatusSet: Boolean = false
    var bisacCodes: List<String>? = null
    var bisacCodesSet: Boolean = false
    var metadataSig: String? = null
    var metadataSigSet: Boolean = false
    // Keys may arrive in any order, and if a key repeats the later value overwrites the earlier
    // one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a non-null field fails at once, naming the reader's current path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at " + reader.path)
        1 -> {
          // A JSON null is stored as is, and the flag records that the key was present, so the
          // default is not used.
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        2 -> {
          subTitle = nullableStringAdapter.fromJson(reader)
          subTitleSet = true
        }
        3 -> chapters = listOfChapterAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'chapters' was null at " + reader.path)
        4 -> {
          description = nullableStringAdapter.fromJson(reader)
          descriptionSet = true
        }
        5 -> {
          abridgement = nullableStringAdapter.fromJson(reader)
          abridgementSet = true
        }
        6 -> authors = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'authors' was null at " + reader.path)
        7 -> narrators = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'narrators' was null at " + reader.path)
        8 -> {
          publisher = nullableStringAdapter.fromJson(reader)
          publisherSet = true
        }
        9 -> size = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'size' was null at " + reader.path)
        10 -> {
          coverUrl = nullableStringAdapter.fromJson(reader)
          coverUrlSet = true
        }
        11 -> {
          sampleUrl = nullableStringAdapter.fromJson(reader)
          sampleUrlSet = true
        }
        12 -> {
          runtime = nullableStringAdapter.fromJson(reader)
          runtimeSet = true
        }
        13 -> {
          copyright = nullableStringAdapter.fromJson(reader)
          copyrightSet = true
        }
        14 -> series = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'series' was null at " + reader.path)
        15 -> {
          gradeLevel = nullableStringAdapter.fromJson(reader)
          gradeLevelSet = true
        }
        16 -> {
          streetDate = nullableDateAdapter.fromJson(reader)
          streetDateSet = true
        }
        17 -> {
          language = nullableStringAdapter.fromJson(reader)
          languageSet = true
        }
        18 -> awards = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'awards' was null at " + reader.path)
        19 -> {
          timesBestsellerDate = nullableDateAdapter.fromJson(reader)
          timesBestsellerDateSet = true
        }
        20 -> commonCore = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'commonCore' was null at " + reader.path)
        21 -> chapterized = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'chapterized' was null at " + reader.path)
        22 -> {
          titleAcquisitionStatus = nullableStringAdapter.fromJson(reader)
          titleAcquisitionStatusSet = true
        }
        23 -> {
          bisacCodes = nullableListOfStringAdapter.fromJson(reader)
          bisacCodesSet = true
        }
        24 -> {
          metadataSig = nullableStringAdapter.fromJson(reader)
          metadataSigSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed so that the next selectName starts at a
          // name rather than at a leftover value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id is the only key whose absence fails parsing; every other absent key falls back to a
    // default.
    if (id == null) {
      throw JsonDataException("Required property 'id' missing at " + reader.path)
    }
    // Instance carrying the constructor defaults for properties absent from the JSON
    val result = Content(id = id)
    // For example, {"id":"a","title":null} yields title null because titleSet is true, while
    // subTitle and chapters, both absent, take their values from result.
    return Content(
        id = id,
        title = if (titleSet) title else result.title,
        subTitle = if (subTitleSet) subTitle else result.subTitle,
        chapters = chapters ?: result.chapters,
        description = if (descriptionSet) description else result.description,
        abridgement = if (abridgementSet) abridgement else result.abridgement,
        authors = authors ?: result.authors,
        narrators = narrators ?: result.narrators,
        publisher = if (publisherSet) publisher else result.publisher,
        size = size ?: result.size,
        coverUrl = if (coverUrlSet) coverUrl else result.coverUrl,
        sampleUrl = if (sampleUrlSet) sampleUrl else result.sampleUrl,
        runtime = if (runtimeSet) runtime else result.runtime,
        copyright = if (copyrightSet) copyright else result.copyright,
        series = series ?: result.series,
        gradeLevel = if (gradeLevelSet) gradeLevel else result.gradeLevel,
        streetDate = if (streetDateSet) streetDate else result.streetDate,
        language = if (languageSet) language else result.language,
        awards = awards ?: result.awards,
        timesBestsellerDate = if (timesBestsellerDateSet) timesBestsellerDate else result.timesBestsellerDate,
        commonCore = commonCore ?: result.commonCore,
        chapterized = chapterized ?: result.chapterized,
        titleAcquisitionStatus = if (titleAcquisitionStatusSet) titleAcquisitionStatus else result.titleAcquisitionStatus,
        bisacCodes = if (bisacCodesSet) bisacCodes else result.bisacCodes,
        metadataSig = if (metadataSigSet) metadataSig else result.metadataSig)
  }

  /**
   * A null Content throws instead of writing JSON null, so callers needing null must wrap this
   * adapter in nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: Content?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("sub_title")
    nullableStringAdapter.toJson(writer, value.subTitle)
    writer.name("chapters")
    listOfChapterAdapter.toJson(writer, value.chapters)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("abridgement")
    nullableStringAdapter.toJson(writer, value.abridgement)
    writer.name("authors")
    listOfStringAdapter.toJson(writer, value.authors)
    writer.name("narrators")
    listOfStringAdapter.toJson(writer, value.narrators)
    writer.name("publisher")
    nullableStringAdapter.toJson(writer, value.publisher)
    // The Kotlin property size is written under "actual_size", the same key fromJson reads it
    // from, so output parses back.
    writer.name("actual_size")
    longAdapter.toJson(writer, value.size)
    writer.name("cover_url")
    nullableStringAdapter.toJson(writer, value.coverUrl)
    writer.name("sample_url")
    nullableStringAdapter.toJson(writer, value.sampleUrl)
    writer.name("runtime")
    nullableStringAdapter.toJson(writer, value.runtime)
    writer.name("copyright")
    nullableStringAdapter.toJson(writer, value.copyright)
    writer.name("series")
    listOfStringAdapter.toJson(writer, value.series)
    writer.name("grade_level")
    nullableStringAdapter.toJson(writer, value.gradeLevel)
    writer.name("street_date")
    nullableDateAdapter.toJson(writer, value.streetDate)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value.language)
    writer.name("awards")
    listOfStringAdapter.toJson(writer, value.awards)
    writer.name("times_bestseller_date")
    nullableDateAdapter.toJson(writer, value.timesBestsellerDate)
    writer.name("common_core")
    booleanAdapter.toJson(writer, value.commonCore)
    writer.name("chapterized")
    booleanAdapter.toJson(writer, value.chapterized)
    writer.name("title_acquisition_status")
    nullableStringAdapter.toJson(writer, value.titleAcquisitionStatus)
    writer.name("bisac_codes")
    // Written through the adapter that fromJson also treats as nullable, so a null list goes out
    // as null without failing.
    nullableListOfStringAdapter.toJson(writer, value.bisacCodes)
    writer.name("metadata_sig")
    nullableStringAdapter.toJson(writer, value.metadataSig)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Content)"
}
