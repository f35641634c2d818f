/*
 * Holds the state every picker dialog shares: its presenter, id and deferred-dismiss flag.
 */
package picker

import mediaui.DialogPresenter

interface DialogState
{
    val details: DialogPresenter?
    val id: String
    var isPendingDismiss: Boolean
}
