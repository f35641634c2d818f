/*
 * Passes each submitting flag to the fragment to show or hide its overlay.
 */
package app.test2

internal class SubmittingOverlayHandler(
    private val fragment: TestFragment
) : (Boolean) -> Unit {
    override fun invoke(submittingInProgress: Boolean) {
        fragment.showSubmittingOverlay(submittingInProgress)
    }
}
