/*
 * Closes the compose screen through the fragment's router in answer to one particular dialog
 * choice.
 */
package app.message.send

import mediaui.DialogPresenter

/**
 * Leaves the compose screen when Discard is chosen in its back-press dialog; every other dialog or
 * option is ignored.
 */
class DialogButtonHandler(private val fragment: MessageSendFragment) :
    (DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit {
    override fun invoke(dialog: DialogPresenter.DialogHandle, option: DialogPresenter.SelectableDialog.DialogOption) {
        // Both checks must hold: Discard in any other dialog, or any other option in the
        // back-press dialog, returns without popping.
        if (dialog.dialogId != MessageSendFragment.DIALOG_BACK_PRESSED || option.id != MessageSendFragment.BUTTON_DISCARD) {
            return
        }
        fragment.router.pop()
    }
}
