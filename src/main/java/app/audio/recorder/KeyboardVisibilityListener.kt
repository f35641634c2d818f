/*
 * Checks before each draw whether the soft keyboard is visible and calls the callback only when
 * that changes; lastValue starts false, so the first report is true.
 */
package app.audio.recorder

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.functions.Function1

class KeyboardVisibilityListener(
    val view: View,
    val callback: Function1<Boolean, Unit>
) : ViewTreeObserver.OnPreDrawListener {
    var lastValue = false

    override fun onPreDraw(): Boolean {
        // Without root insets, such as before attach, skip the check but return true so the frame
        // still draws.
        val insetsHolder = ViewCompat.getRootWindowInsets(view) ?: return true
        val stateKept = insetsHolder.isVisible(WindowInsetsCompat.Type.ime())
        if (stateKept != lastValue) callback(stateKept)
        lastValue = stateKept
        return true
    }
}
