/*
 * Confirm listener that ignores both the dialog handle and the picked item.
 */
package app.login

import mediaui.DialogPresenter

internal object NoOpBranchHandler : (DialogPresenter.DialogHandle, Any?) -> Unit {
    override fun invoke(handle: DialogPresenter.DialogHandle, item: Any?) = Unit
}
