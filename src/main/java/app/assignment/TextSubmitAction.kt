/*
 * Resets the audio state by emitting a null file marked not ready on the fragment's audio subject.
 */
package app.assignment

import kotlin.jvm.functions.Function0

internal class TextSubmitAction(private val fragment: AssignmentFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.audioFileStateSubject.onNext(AudioFileAndState(null, false))
    }
}
