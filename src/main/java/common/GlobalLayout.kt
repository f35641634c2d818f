/*
 * Gives views a one-shot hook on the next global layout, for work that needs the sizes of the
 * laid-out views.
 */
package common

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs [action] once, at the next global layout of the view's tree (once every view in it is laid
 * out and the listeners registered before have run), then stops listening.
 */
fun View.onGlobalLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before the action runs, so a layout that the action causes
            // does not run it again.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}
