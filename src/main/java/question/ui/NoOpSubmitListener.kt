/*
 * Submit fault callback that discards every AppFault it receives.
 */
package question.ui

import mediaui.AppFault

internal object NoOpSubmitListener : (AppFault) -> Unit {

    override fun invoke(p1: AppFault) {
        // Do nothing
    }
}
