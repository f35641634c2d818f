/*
 * One getter; callers must handle both null and an empty list.
 */
package com.ixnolor.android.core.domain.entities.user.responses

/**
 * The events of a user; null when the response has none.
 */
interface UserEventsResponse {
    fun getEntries(): List<UserEvent>?
}
