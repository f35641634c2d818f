/*
 * Handles a choice in a dialog. Only the option with text "ButtonDiscard" on the dialog whose id
 * is "DialogBackPressed" calls invokeSuperBackPressed; any other dialog or option does nothing.
 */
package app.discussion.edit

import mediaui.DialogPresenter.DialogHandle
import mediaui.DialogPresenter.SelectableDialog

class DiscardDialogHandler(private val viewModel: DiscussionEditFragment) :
    Function2<DialogHandle, SelectableDialog.DialogOption, Unit> {
    override fun invoke(dialog: DialogHandle, button: SelectableDialog.DialogOption) {
        if (dialog.getId() == "DialogBackPressed" && button.text == "ButtonDiscard") {
            viewModel.invokeSuperBackPressed()
        }
    }
}
