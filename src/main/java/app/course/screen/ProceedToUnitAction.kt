/*
 * Passes the pending unit from a clear-content sheet state to clearUnitConfirmationSubject, and
 * does nothing when there is none.
 */
package app.course.screen

class ProceedToUnitAction(private val fragment: CourseUnitListFragment, private val pendingUnit: CourseUnitListFragment.ClearContentSheetState?) : () -> Unit {
    override fun invoke() {
        if (pendingUnit != null) fragment.clearUnitConfirmationSubject.onNext(pendingUnit.unitItemAndIndex)
    }

}
