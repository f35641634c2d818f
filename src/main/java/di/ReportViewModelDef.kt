package di

import app.platform.Platform
import app.profile.ProfileViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

/**
 * The user service bypasses the scope and is read from the platform container.
 */
object ReportViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): ProfileViewModel = ProfileViewModel(scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
