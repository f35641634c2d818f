/*
 * Response model for a list of user events, read from the JSON key "entries" and exposed through
 * the domain UserEventsResponse interface.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.ixnolor.android.core.domain.entities.user.responses.UserEvent

import com.ixnolor.android.core.domain.entities.user.responses.UserEventsResponse

@JsonClass(generateAdapter = true)
public class UserEventsResponseJson : UserEventsResponse {
  @Json(name = "entries")
  var _entries: List<UserEventJson>? = null

  /**
   * Returns null when no entries were set. Otherwise it returns a new list holding the same
   * elements, typed as UserEvent.
   */
  public override fun getEntries(): List<UserEvent>? = _entries?.map {
    it
  }?.toList()
}
