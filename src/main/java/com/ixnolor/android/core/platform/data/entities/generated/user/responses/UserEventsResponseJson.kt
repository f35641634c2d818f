package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import ce.q_2
import ce.t_2

import com.ixnolor.android.core.domain.entities.user.responses.UserEvent

import wi.UserEventsResponse

@t_2(generateAdapter = true)
public class UserEventsResponseJson : UserEventsResponse {
  @q_2(name = "entries")
  var _entries: List<UserEventJson>? = null

  /**
   * Exposes the parsed entries as the domain list; null when the key was absent or null.
   */
  public override fun getEntries(): List<UserEvent>? = _entries?.map {
    it
  }?.toList()
}
