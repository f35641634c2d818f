/*
 * Registers two receivers for one action, unregisters the second by the id register returned, and
 * checks that a broadcast reaches only the first, with its payload unchanged.
 */
package com.ixnolor.android.core.platform.util

import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {

    @Test
    fun eventReachesRegisteredReceiverOnly() {
        val bus = EventBus()
        val kept = mutableListOf<Map<String, String>>()
        val dropped = mutableListOf<Map<String, String>>()
        bus.register("com.epignosishq.action.USER_SESSION.SIGN_OUT") { kept.add(it) }
        val id = bus.register("com.epignosishq.action.USER_SESSION.SIGN_OUT") { dropped.add(it) }
        bus.unregister(id)

        bus.broadcast("com.epignosishq.action.USER_SESSION.SIGN_OUT", mapOf("granted" to "true"))

        assertEquals(listOf(mapOf("granted" to "true")), kept)
        assertEquals(emptyList<Map<String, String>>(), dropped)
    }
}
