package app.quiz.bridge

import app.fileviewer.WritePermissionsViewModel
import unit.ui.BaseUnitFragment

/**
 * Builds the unit fragment for a file's details, with a second variant from createAlternate.
 */
interface ResultStreamProvider {
    fun create(fileDetails: WritePermissionsViewModel.FileDetails): BaseUnitFragment
    fun createAlternate(fileDetails: WritePermissionsViewModel.FileDetails): BaseUnitFragment
}
