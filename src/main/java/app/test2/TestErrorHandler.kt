package app.test2

/**
 * Passes test errors to the fragment to handle.
 */
internal class TestErrorHandler(
    private val fragment: TestFragment
) : (TestViewModel.TestError) -> Unit {
    override fun invoke(event: TestViewModel.TestError) {
        fragment.handleTestError(event)
    }
}
