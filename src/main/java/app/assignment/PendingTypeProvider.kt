/*
 * Maps a Unit event to the fixed EditingState.PENDING value, ignoring its input.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal object PendingTypeProvider : Function1<Unit, EditingState> {
    override fun invoke(p1: Unit) = EditingState.PENDING
}
