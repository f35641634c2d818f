/*
 * Maps a Unit event to the fixed EditingState.AUDIO value, ignoring its input.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal object AudioTypeProvider : Function1<Unit, EditingState> {
    override fun invoke(p1: Unit) = EditingState.AUDIO
}
