/*
 * Motion-event callback that does nothing with any event.
 */
package app.media

import android.view.MotionEvent

internal object NoOpMotionListener : (MotionEvent) -> Unit {
    override fun invoke(event: MotionEvent) = Unit
}
