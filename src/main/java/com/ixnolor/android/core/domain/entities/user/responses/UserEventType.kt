/*
 * A single constant, so every event carries the same kind.
 */
package com.ixnolor.android.core.domain.entities.user.responses

/**
 * The kind of a user event. No code tells the kinds apart yet, so every value the server sends
 * reads as unknown (JsonAdapters' fallback).
 */
enum class UserEventType {
    unknown
}
