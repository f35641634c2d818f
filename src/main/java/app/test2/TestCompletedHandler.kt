/*
 * Passes each completion flag straight to the fragment's onTestCompleted.
 */
package app.test2

internal class TestCompletedHandler(
    private val fragment: TestFragment
) : (Boolean) -> Unit {
    override fun invoke(completed: Boolean) {
        fragment.onTestCompleted(completed)
    }
}
