/*
 * Keeps receivers in a concurrent map keyed by a random id, so register, unregister and broadcast
 * may run on different threads. Broadcast picks the receivers whose action string equals the one
 * sent and calls each of them with the payload.
 */
package com.ixnolor.android.core.platform.util

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Delivers named actions (such as "com.epignosishq.action.USER_SESSION.SIGN_OUT") to the receivers
 * registered for them, on the thread that broadcasts.
 */
class EventBus {

    private class Registration(val action: String, val receiver: (Map<String, String>) -> Unit)

    private val registrations = ConcurrentHashMap<UUID, Registration>()

    /**
     * Returns the id that [unregister] takes to remove this receiver.
     */
    fun register(action: String, receiver: (Map<String, String>) -> Unit): UUID {
        val id = UUID.randomUUID()
        registrations[id] = Registration(action, receiver)
        return id
    }

    fun unregister(id: UUID) {
        registrations.remove(id)
    }

    /**
     * A null payload reaches the receivers as an empty map.
     */
    fun broadcast(action: String, data: Map<String, String>? = null) {
        val payload = data ?: emptyMap()
        // The matching receivers are gathered into a list before any runs, so one unregistered
        // during this broadcast still runs; the order among them is not defined.
        registrations.values.filter { it.action == action }.forEach { it.receiver(payload) }
    }
}
