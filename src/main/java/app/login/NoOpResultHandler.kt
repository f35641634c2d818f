/*
 * Dialog-created listener that ignores the handle it is given.
 */
package app.login

import mediaui.DialogPresenter

internal object NoOpResultHandler : (DialogPresenter.DialogHandle) -> Unit {
    override fun invoke(handle: DialogPresenter.DialogHandle) = Unit
}
