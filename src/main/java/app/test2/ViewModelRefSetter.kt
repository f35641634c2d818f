/*
 * Stores page index and total in the fragment's view model state and wraps the start view model,
 * possibly null, in a fresh weak reference.
 */
package app.test2

import app.test.TestStartViewModel
import java.lang.ref.WeakReference

internal class ViewModelRefSetter(
    private val fragment: TestFragment,
    private val position: Int,
    private val count: Int,
    private val startViewModel: TestStartViewModel?
) : () -> Unit {
    override fun invoke() {
        with(fragment.getViewModel()) {
            state.index = position
            state.total = count
            viewRef = WeakReference(startViewModel)
        }
    }
}
