/*
 * A weak reference means a fragment collected before loading ends is simply skipped.
 */
package app.unit.youtube

import java.lang.ref.WeakReference

// Called once the web view has loaded; marks the fragment's view as ready.
class FragmentRefCallback(
    private val fragmentRef: WeakReference<YoutubeUnitFragment>,
) : () -> Unit {

    override fun invoke() {
        fragmentRef.get()?.run {
            startUnitTimer()
            // Set before maybeNotifyDisplayed, which returns early while this is false.
            viewReady = true
            maybeNotifyDisplayed()
        }
    }
}
