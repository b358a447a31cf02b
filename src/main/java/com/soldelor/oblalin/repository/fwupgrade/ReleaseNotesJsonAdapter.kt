/*
 * Converts ReleaseNotes to and from a JSON object with two required keys, releaseDate and notes.
 * Unknown keys are skipped, and a null or missing value for either key throws JsonDataException.
 * If a key appears twice, the later value overwrites the earlier one.
 */
package com.soldelor.oblalin.repository.fwupgrade

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReleaseNotesJsonAdapter(moshi: Moshi) : JsonAdapter<ReleaseNotes>() {
  /**
   * The order of these names fixes the indexes 0 and 1 that selectName returns and the when
   * branches below match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("releaseDate", "notes")

  private val releaseDateAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "releaseDate")

  private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "notes")

  override fun fromJson(reader: JsonReader): ReleaseNotes {
    var releaseDate: String? = null
    var notes: Map<String, List<String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options. For example, in
      // {"releaseDate":"x","extra":1} the extra key and its value are skipped.
      when (reader.selectName(options)) {
        0 ->
          releaseDate = releaseDateAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("releaseDate", "releaseDate", reader)

        1 ->
          notes = nullableMapOfStringListOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("notes", "notes", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local variable null, which produces a missing-property
    // error. The earlier example lacks notes, so it fails at this point.
    return ReleaseNotes(
        releaseDate = releaseDate ?: throw Util.missingProperty("releaseDate", "releaseDate", reader),
        notes = notes ?: throw Util.missingProperty("notes", "notes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReleaseNotes?) {
    // A null ReleaseNotes is rejected instead of being written as JSON null.
    val value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("releaseDate")
    releaseDateAdapter.toJson(writer, value_.releaseDate)
    writer.name("notes")
    nullableMapOfStringListOfStringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }

  /**
   * Identifies the adapter by the type it handles.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ReleaseNotes")
      append(')')
  }
}
