package app.course.screen

import androidx.transition.Transition

/**
 * Runs the same callback from two of the listener methods; a null callback makes every method do
 * nothing.
 */
class TransitionEndListener(private val callback: (() -> Unit)?) : Transition.TransitionListener {
    override fun a(transition: Transition) {}

    override fun d(transition: Transition) {
        callback?.invoke()
    }

    override fun e(transition: Transition) {}

    override fun b(transition: Transition) {}

    override fun c(transition: Transition) {
        callback?.invoke()
    }
}
