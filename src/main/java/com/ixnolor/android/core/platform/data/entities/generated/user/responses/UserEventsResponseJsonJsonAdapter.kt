package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import ce.b0_2
import ce.f0
import ce.i0_2
import ce.s_2
import ce.x_2

public class UserEventsResponseJsonJsonAdapter(
  moshi: f0,
) : s_2<UserEventsResponseJson>() {
  /**
   * Only "entries" is recognised; any other key is skipped.
   */
  private val options: x_2.a_2 = x_2.a_2.a("entries")

  private val entriesAdapter: s_2<List<UserEventJson>> =
      moshi.d(i0_2.e(List::class.java, UserEventJson::class.java),
      emptySet(), "_entries")

  /**
   * The set flag distinguishes an explicit null for entries from a missing key, so an explicit
   * null replaces the default.
   */
  override fun a(reader: x_2): UserEventsResponseJson {
    var _entries: List<UserEventJson>? = null
    var _entriesSet: Boolean = false
    reader.c()
    while (reader.p()) {
      when (reader.W(options)) {
        -1 -> {
          // Unknown key: skip both the name and its value.
          reader.Y()
          reader.Z()
        }
        0 -> {
          _entries = entriesAdapter.a(reader)
          _entriesSet = true
        }
        else -> {
          
        }
      }
    }
    reader.h()
    return UserEventsResponseJson().apply {
      this._entries = if (_entriesSet) _entries else this._entries
    }
  }

  /**
   * Null input throws instead of writing a JSON null.
   */
  override fun e(writer: b0_2, value_: UserEventsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.s("entries")
    entriesAdapter.e(writer, value_._entries)
    writer.o()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UserEventsResponseJson)"
}
