/*
 * On each event, calls the fragment's sessionRepository.createDialog with the clear-database
 * message and the database-cleared text, both taken from string resources.
 */
package app.profile

import com.ixnolor.android.application.R
import mediaui.DialogPresenter

class ClearDatabaseHandler(val fragment: ProfileFragment) : Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        fragment.sessionRepository.createDialog(
            fragment.getString(R.string.profile_settings_clear_database_message),
            fragment.getString(R.string.profile_settings_database_cleared)
        )
    }
}
