/*
 * Declares two ways to build a BaseUnitFragment from the same FileDetails.
 */
package app.quiz.bridge

import app.fileviewer.WritePermissionsViewModel
import unit.ui.BaseUnitFragment

interface ResultStreamProvider {
    fun load(fileDetails: WritePermissionsViewModel.FileDetails): BaseUnitFragment
    fun loadFileDetails(fileDetails: WritePermissionsViewModel.FileDetails): BaseUnitFragment
}
