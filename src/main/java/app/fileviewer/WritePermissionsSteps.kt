/*
 * Each extension builds a new step object bound to this view model and calls it once with its
 * argument, so no step instance outlives a call.
 */
package app.fileviewer

import app.course.unit.UnitContainerViewModel.RefreshParams
import util.nullable.OptionalResult

// The view model's steps under the names the file viewer calls them by.

internal fun WritePermissionsViewModel.selectWritePermissions(params: RefreshParams) = WrapFileDetailsAction(this)(params)

/**
 * getShowPrompt and the clear step take the same optional file details.
 */
internal fun WritePermissionsViewModel.getShowPrompt(details: OptionalResult<WritePermissionsViewModel.FileDetails?>) =
    ShouldShowPromptCheck(this)(details)

internal fun WritePermissionsViewModel.clearShouldOpenAppDetailsFirstAppearance(details: OptionalResult<WritePermissionsViewModel.FileDetails?>) =
    ClearFirstAppearanceAction(this)(details)

internal fun WritePermissionsViewModel.opening(params: RefreshParams) = FileDetailsSelector(this)(params)

/**
 * getDownloadable and markFileAsDownloaded take Unit, so callers pass Unit itself.
 */
internal fun WritePermissionsViewModel.getDownloadable(unit: Unit) = HasDownloadUrlCheck(this)(unit)

internal fun WritePermissionsViewModel.markFileAsDownloaded(unit: Unit) = MarkDownloadedAction(this)(unit)
