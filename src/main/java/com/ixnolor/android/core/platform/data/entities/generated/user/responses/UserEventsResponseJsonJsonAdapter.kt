/*
 * Reads and writes UserEventsResponseJson, which has only one known key, "entries". The list
 * itself is handled by a Moshi adapter for List<UserEventJson>.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

public class UserEventsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserEventsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entries")

  /**
   * The generic list type must be built with Types.newParameterizedType, because List::class.java
   * alone loses the element type.
   */
  private val entriesAdapter: JsonAdapter<List<UserEventJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserEventJson::class.java),
      emptySet(), "_entries")

  override fun fromJson(reader: JsonReader): UserEventsResponseJson {
    var _entries: List<UserEventJson>? = null
    // The flag separates a missing "entries" key from "entries": null. Because _entries already
    // defaults to null, both cases currently end with null.
    var _entriesSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped name first, then value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          _entries = entriesAdapter.fromJson(reader)
          _entriesSet = true
        }
        else -> {
          
        }
      }
    }
    reader.endObject()
    return UserEventsResponseJson().apply {
      this._entries = if (_entriesSet) _entries else this._entries
    }
  }

  /**
   * Writes "entries" unconditionally, and throws on a null response object.
   */
  override fun toJson(writer: JsonWriter, value_: UserEventsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entries")
    entriesAdapter.toJson(writer, value_._entries)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UserEventsResponseJson)"
}
