/*
 * Holds the file details shown by the error page; null until SetFileDetailsAction runs.
 */
package viewer.errormessage

import app.fileviewer.WritePermissionsViewModel.FileDetails
import unit.ui.UnitState

class ErrorMessageViewModel : UnitState() {

    val state = State()

    data class State(
        var fileDetails: FileDetails? = null
    )
}
