/*
 * Runs the optional callback when a transition finishes, whether it ends or is cancelled; start,
 * pause and resume do nothing.
 */
package app.course.screen

import androidx.transition.Transition

class TransitionEndListener(private val callback: (() -> Unit)?) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        callback?.invoke()
    }

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {
        callback?.invoke()
    }
}
