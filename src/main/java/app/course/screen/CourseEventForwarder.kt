/*
 * Forwards each unit and index it receives to the clearUnitSubject of the given
 * CourseDetailsFragment.
 */
package app.course.screen

import app.course.download2.CourseDetailsFragment

class CourseEventForwarder(private val viewModel: CourseDetailsFragment) : (CourseViewModel.UnitItemAndIndex) -> Unit {
    override fun invoke(unit: CourseViewModel.UnitItemAndIndex) {
        viewModel.clearUnitSubject.onNext(unit)
    }
}
