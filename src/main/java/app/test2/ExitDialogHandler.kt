package app.test2

import mediaui.DialogPresenter

internal class ExitDialogHandler(
    private val fragment: TestFragment
) : (DialogPresenter.DialogHandle, DialogPresenter.Buttons.DialogOption) -> Unit{
    /**
     * Acts only on the exit button of the exit dialog; the exit flag is set only while the start
     * view model is still reachable, and the test finishes either way.
     */
    override fun invoke(dialog: DialogPresenter.DialogHandle, button: DialogPresenter.Buttons.DialogOption) {
        if (dialog.getId() == "DialogExit" && button.id == "ButtonExit") {
            val viewModel = fragment.getViewModel()
            viewModel.viewRef.get()?.apply {
                state.exitRequested = true
            }
            fragment.finishTest()
        }
    }
}
