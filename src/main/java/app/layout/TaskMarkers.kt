/*
 * Holds two Marker constants, each built once from its own name and 1, so every user compares
 * against the same instance.
 */
package app.layout

import util.Marker

/**
 * Split out of SessionBatchMapper, where the decompiler had merged it. Out of the build: its
 * Marker class is not in the tree.
 */
object TaskMarkers {

        val REMOVED_TASK =
            Marker(
                "REMOVED_TASK",
                1
            )
        val CLOSED_EMPTY = Marker(
            "CLOSED_EMPTY",
            1
        )
}
