/*
 * A callback that holds the page strongly and calls its updateCurrentUnit each time it runs.
 */
package app.course.unit

/**
 * Brings the page shown to the unit the bottom bar now shows.
 */
internal class CurrentUnitTask(private val page: UnitContainerFragment) : () -> Unit {

    override fun invoke() {
        page.updateCurrentUnit()
    }
}
