/*
 * Reacts to a dialog button press; only the exit button of the exit dialog acts.
 */
package app.test2

import mediaui.DialogPresenter

internal class ExitDialogHandler(
    private val fragment: TestFragment
) : (DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit{
    override fun invoke(dialog: DialogPresenter.DialogHandle, button: DialogPresenter.SelectableDialog.DialogOption) {
        if (dialog.dialogId == "DialogExit" && button.id == "ButtonExit") {
            val viewModel = fragment.getViewModel()
            // A cleared weak reference skips the flag, but the test still finishes.
            viewModel.viewRef.get()?.apply {
                state.exitRequested = true
            }
            fragment.finishTest()
        }
    }
}
