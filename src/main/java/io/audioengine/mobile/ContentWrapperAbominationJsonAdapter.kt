/*
 * Reads and writes a ContentWrapperAbomination as a JSON object whose only known key is
 * "audiobook", handing the inner object to the Content adapter supplied by Moshi. Reading skips
 * every other key and fails when "audiobook" is absent or null; writing emits just that one key.
 */
package io.audioengine.mobile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentWrapperAbominationJsonAdapter(moshi: Moshi) : JsonAdapter<ContentWrapperAbomination>() {
  private val options: JsonReader.Options = JsonReader.Options.of("audiobook")

  private val contentAdapter: JsonAdapter<Content> = moshi.adapter(Content::class.java, emptySet<Annotation>(),
      "content")

  override fun fromJson(reader: JsonReader): ContentWrapperAbomination {
    reader.beginObject()
    var content: Content? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "audiobook" appears twice, the later object wins.
        0 -> content = contentAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'content' was null at " + reader.path)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without an "audiobook" key, such as {}, throws here rather than returning a
    // wrapper.
    return ContentWrapperAbomination(
        content = content ?: throw JsonDataException(
            "Required property 'content' missing at " + reader.path)
    )
  }

  /**
   * A null wrapper throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: ContentWrapperAbomination?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audiobook")
    contentAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ContentWrapperAbomination)"
}
