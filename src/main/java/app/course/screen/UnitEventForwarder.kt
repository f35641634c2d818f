/*
 * Adapts the fragment's refreshSubject to a (RefreshParams) -> Unit callback, emitting each
 * argument to it on the calling thread.
 */
package app.course.screen

import app.course.download2.CourseDetailsFragment
import app.course.screen.CourseViewModel.RefreshParams

class UnitEventForwarder(private val fragment: CourseDetailsFragment) : Function1<RefreshParams, Unit> {
        override fun invoke(refreshParam: RefreshParams) : Unit {
            fragment.refreshSubject.onNext(refreshParam)
            return Unit
        }
}
