/*
 * Updates progress on a still-live fragment, ignoring any exception it throws.
 */
package app.test2

import java.lang.ref.WeakReference

internal class UpdateProgressTask(private val reference: WeakReference<TestFragment>) : () -> Unit {
    override fun invoke() {
        runCatching { reference.get()?.updateProgress() }
    }
}
