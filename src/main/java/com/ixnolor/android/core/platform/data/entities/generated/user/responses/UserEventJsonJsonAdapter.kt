package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import ce.b0_2
import ce.f0
import ce.s_2
import ce.x_2

import wi.UserEventType

public class UserEventJsonJsonAdapter(
  moshi: f0,
) : s_2<UserEventJson>() {
  /**
   * Option indices follow this list order; the when branches below rely on it, so reordering names
   * breaks field mapping.
   */
  private val options: x_2.a_2 = x_2.a_2.a("arguments",
      "count", "event_id", "event_type", "message", "timestamp", "user_id", "user_id_from",
      "user_id_to", "user_name_from", "user_name_to")

  private val argumentsAdapter: s_2<UserEventArgumentsJson> =
      moshi.d(UserEventArgumentsJson::class.java, emptySet(), "_arguments")

  /**
   * One Int adapter serves count, event_id, timestamp and all user id fields.
   */
  private val integerAdapter: s_2<Int> = moshi.d(Int::class.javaObjectType, emptySet(), "count")

  private val eventTypeAdapter: s_2<UserEventType> =
      moshi.d(UserEventType::class.java, emptySet(), "event_type")

  private val stringAdapter: s_2<String> = moshi.d(String::class.java, emptySet(), "message")

  /**
   * Each field keeps a separate "set" flag so an explicit JSON null overwrites the default, while
   * an absent key leaves the default in place.
   */
  override fun a(reader: x_2): UserEventJson {
    var arguments: UserEventArgumentsJson? = null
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
    reader.c()
    while (reader.p()) {
      // -1 means an unknown key: its name and value are both skipped so parsing continues past it.
      when (reader.W(options)) {
        -1 -> {
          reader.Y()
          reader.Z()
        }
        0 -> {
          arguments = argumentsAdapter.a(reader)
          argumentsSet = true
        }
        1 -> {
          count = integerAdapter.a(reader)
          countSet = true
        }
        2 -> {
          eventId = integerAdapter.a(reader)
          eventIdSet = true
        }
        3 -> {
          eventType = eventTypeAdapter.a(reader)
          eventTypeSet = true
        }
        4 -> {
          message = stringAdapter.a(reader)
          messageSet = true
        }
        5 -> {
          timestamp = integerAdapter.a(reader)
          timestampSet = true
        }
        6 -> {
          userId = integerAdapter.a(reader)
          userIdSet = true
        }
        7 -> {
          userIdFrom = integerAdapter.a(reader)
          userIdFromSet = true
        }
        8 -> {
          userIdTo = integerAdapter.a(reader)
          userIdToSet = true
        }
        9 -> {
          userNameFrom = stringAdapter.a(reader)
          userNameFromSet = true
        }
        10 -> {
          userNameTo = stringAdapter.a(reader)
          userNameToSet = true
        }
        else -> {
          
        }
      }
    }
    reader.h()
    // Defaults come from the no-arg constructor; only keys seen in the input replace them.
    return UserEventJson().apply {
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
   * Every key is always written, including nulls, in the same order as the options list.
   */
  override fun e(writer: b0_2, value_: UserEventJson?) {
    // Null values are rejected here; callers wanting null output must wrap the adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.s("arguments")
    argumentsAdapter.e(writer, value_._arguments)
    writer.s("count")
    integerAdapter.e(writer, value_.count)
    writer.s("event_id")
    integerAdapter.e(writer, value_.eventId)
    writer.s("event_type")
    eventTypeAdapter.e(writer, value_.eventType)
    writer.s("message")
    stringAdapter.e(writer, value_.message)
    writer.s("timestamp")
    integerAdapter.e(writer, value_.timestamp)
    writer.s("user_id")
    integerAdapter.e(writer, value_.userId)
    writer.s("user_id_from")
    integerAdapter.e(writer, value_._userIdFrom)
    writer.s("user_id_to")
    integerAdapter.e(writer, value_._userIdTo)
    writer.s("user_name_from")
    stringAdapter.e(writer, value_._userNameFrom)
    writer.s("user_name_to")
    stringAdapter.e(writer, value_._userNameTo)
    writer.o()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UserEventJson)"
}
