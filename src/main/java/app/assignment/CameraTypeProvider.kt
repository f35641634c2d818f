/*
 * Maps a Unit event to the fixed EditingState.CAMERA value, ignoring its input.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal object CameraTypeProvider : Function1<Unit, EditingState> {
    override fun invoke(p1: Unit) = EditingState.CAMERA
}
