/*
 * Adapts the fragment's proceedToUnitSubject to an (Int) -> Unit callback, emitting each received
 * Int to it.
 */
package app.course.screen

import app.course.download2.CourseDetailsFragment

class ProgressEventForwarder(private val fragment: CourseDetailsFragment) : Function1<Int, Unit> {

    override fun invoke(refreshParam: Int) : Unit {
        fragment.proceedToUnitSubject.onNext(refreshParam)
        return Unit
    }
}
