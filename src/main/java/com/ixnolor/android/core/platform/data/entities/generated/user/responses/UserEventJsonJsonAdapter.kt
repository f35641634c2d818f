/*
 * Converts JSON objects with eleven known keys into UserEventJson and back, handing each value to
 * a Moshi adapter that is looked up once when this adapter is built. fromJson matches each name
 * against a fixed options table, reads the value and raises a per-field flag, then copies only
 * flagged values onto a freshly constructed UserEventJson. toJson always writes all eleven keys in
 * the same order the options table lists them. The integer adapter is shared by six fields and the
 * string adapter by three.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.ixnolor.android.core.domain.entities.user.responses.UserEventType

public class UserEventJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserEventJson>() {
  /**
   * selectName returns the index of a name in this list, or -1 if it is not listed, so the order
   * here must match the numbered branches in fromJson; reorder both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("arguments",
      "count", "event_id", "event_type", "message", "timestamp", "user_id", "user_id_from",
      "user_id_to", "user_name_from", "user_name_to")

  private val argumentsAdapter: JsonAdapter<UserEventArgumentsJson> =
      moshi.adapter(UserEventArgumentsJson::class.java, emptySet(), "_arguments")

  /**
   * Asking for the boxed Integer type gives an adapter typed for nullable Int, which the nullable
   * count, id and timestamp fields need.
   */
  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

  private val eventTypeAdapter: JsonAdapter<UserEventType> =
      moshi.adapter(UserEventType::class.java, emptySet(), "event_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  override fun fromJson(reader: JsonReader): UserEventJson {
    var arguments: UserEventArgumentsJson? = null
    // Each flag separates a key that is absent from a key that is present with a JSON null, which
    // the value alone cannot show.
    var argumentsSet: Boolean = false
    var count: Int? = null
    var countSet: Boolean = false
    var eventId: Int? = null
    var eventIdSet: Boolean = false
    var eventType: UserEventType? = null
    var eventTypeSet: Boolean = false
    var message: String? = null
    var messageSet: Boolean = false
    var timestamp: Int? = null
    var timestampSet: Boolean = false
    var userId: Int? = null
    var userIdSet: Boolean = false
    var userIdFrom: Int? = null
    var userIdFromSet: Boolean = false
    var userIdTo: Int? = null
    var userIdToSet: Boolean = false
    var userNameFrom: String? = null
    var userNameFromSet: Boolean = false
    var userNameTo: String? = null
    var userNameToSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unlisted key is dropped by skipping its name and then its value, which keeps the
          // reader on the next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          arguments = argumentsAdapter.fromJson(reader)
          argumentsSet = true
        }
        1 -> {
          count = integerAdapter.fromJson(reader)
          countSet = true
        }
        2 -> {
          eventId = integerAdapter.fromJson(reader)
          eventIdSet = true
        }
        3 -> {
          eventType = eventTypeAdapter.fromJson(reader)
          eventTypeSet = true
        }
        4 -> {
          message = stringAdapter.fromJson(reader)
          messageSet = true
        }
        5 -> {
          timestamp = integerAdapter.fromJson(reader)
          timestampSet = true
        }
        6 -> {
          userId = integerAdapter.fromJson(reader)
          userIdSet = true
        }
        7 -> {
          userIdFrom = integerAdapter.fromJson(reader)
          userIdFromSet = true
        }
        8 -> {
          userIdTo = integerAdapter.fromJson(reader)
          userIdToSet = true
        }
        9 -> {
          userNameFrom = stringAdapter.fromJson(reader)
          userNameFromSet = true
        }
        10 -> {
          userNameTo = stringAdapter.fromJson(reader)
          userNameToSet = true
        }
        else -> {
          
        }
      }
    }
    reader.endObject()
    // A key that is absent keeps whatever the no-argument constructor set, while a key that is
    // present overwrites even with null. For example, {"count":null} sets count to null, but {}
    // leaves count at its default.
    return UserEventJson().apply {
      // The JSON key "arguments" fills the _arguments property, and the user_id_from, user_id_to
      // and user_name keys fill underscore-prefixed properties in the same way.
      this._arguments = if (argumentsSet) arguments else this._arguments
      this.count = if (countSet) count else this.count
      this.eventId = if (eventIdSet) eventId else this.eventId
      this.eventType = if (eventTypeSet) eventType else this.eventType
      this.message = if (messageSet) message else this.message
      this.timestamp = if (timestampSet) timestamp else this.timestamp
      this.userId = if (userIdSet) userId else this.userId
      this._userIdFrom = if (userIdFromSet) userIdFrom else this._userIdFrom
      this._userIdTo = if (userIdToSet) userIdTo else this._userIdTo
      this._userNameFrom = if (userNameFromSet) userNameFrom else this._userNameFrom
      this._userNameTo = if (userNameToSet) userNameTo else this._userNameTo
    }
  }

  /**
   * A null top-level value is rejected here, so callers that need null must wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: UserEventJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each name is written even when its value is null. Whether such a pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("arguments")
    argumentsAdapter.toJson(writer, value_._arguments)
    writer.name("count")
    integerAdapter.toJson(writer, value_.count)
    writer.name("event_id")
    integerAdapter.toJson(writer, value_.eventId)
    writer.name("event_type")
    eventTypeAdapter.toJson(writer, value_.eventType)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("timestamp")
    integerAdapter.toJson(writer, value_.timestamp)
    writer.name("user_id")
    integerAdapter.toJson(writer, value_.userId)
    writer.name("user_id_from")
    integerAdapter.toJson(writer, value_._userIdFrom)
    writer.name("user_id_to")
    integerAdapter.toJson(writer, value_._userIdTo)
    writer.name("user_name_from")
    stringAdapter.toJson(writer, value_._userNameFrom)
    writer.name("user_name_to")
    stringAdapter.toJson(writer, value_._userNameTo)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UserEventJson)"
}
