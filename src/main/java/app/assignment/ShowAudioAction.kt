/*
 * Opens the video capture flow through onVideoClick, then emits Unit on the fragment's
 * dismissSubject.
 */
package app.assignment

import kotlin.jvm.functions.Function0

internal class ShowAudioAction(private val fragment: AssignmentFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onVideoClick()
        fragment.dismissSubject.onNext(Unit)
    }
}
