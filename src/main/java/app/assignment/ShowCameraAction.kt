/*
 * Opens the camera capture flow, then emits Unit on the fragment's dismissSubject.
 */
package app.assignment

import kotlin.jvm.functions.Function0

internal class ShowCameraAction(private val fragment: AssignmentFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onCameraClick()
        fragment.dismissSubject.onNext(Unit)
    }
}
