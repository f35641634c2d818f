package app.media

import mediaui.DialogPresenter

/**
 * The rating dialogs register their option handler under this name; DialogPresenter keeps one
 * handler, so each call replaces the last.
 */
internal fun DialogPresenter.onOptionSelected(doOnSelection: (DialogPresenter.DialogHandle, DialogPresenter.SelectableDialog.DialogOption) -> Unit) =
    setOnOptionSelected(doOnSelection)
