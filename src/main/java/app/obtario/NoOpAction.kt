/*
 * Reload callback that ignores reloads, passed in by UrlObserver.
 */
package app.obtario

internal object NoOpAction : () -> Unit {

    override fun invoke() {
        // no-op
    }
}
