package di

import app.platform.Platform
import definition.DefinitionParameters
import functions.TwoArgCallback
import alvonix.AlvoNixViewModel
import koin.scope.Scope

/**
 * One argument comes from the scope; the user service is taken from the platform container.
 */
object PickerViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): AlvoNixViewModel = AlvoNixViewModel(scope.get(), Platform.koinInstance.koin.get()) }
