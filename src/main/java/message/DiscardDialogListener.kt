package message

import mediaui.DialogPresenter

class DiscardDialogListener(private val hostFragment: MessageSingleFragment) :
    (DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit {
    override fun invoke(dialog: DialogPresenter.DialogHandle, option: DialogPresenter.SelectableDialog.DialogOption) {
        // Only the Discard option of the back-press dialog leaves; every other dialog or option is
        // ignored.
        if (dialog.dialogId != "DialogBackPressed" || option.id != "ButtonDiscard") {
            return
        }
        // Leaves as the default back handling does, so the discard dialog is not shown again.
        hostFragment.router.pop()
    }
}
