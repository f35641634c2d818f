/*
 * Asks the fragment's referenced child to dismiss its sheet, and does nothing when the reference
 * yields null.
 */
package app.course.unit

class DismissSheetAction(private val presenter: UnitContainerFragment) : Function0<Unit> {
	override fun invoke() {
		presenter.childRef.get()?.dismissSheet()
	}
}
