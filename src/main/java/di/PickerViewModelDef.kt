package di

import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import alvonix.AlvoNixViewModel
import org.koin.core.scope.Scope

/**
 * One argument comes from the scope; the user service is taken from the platform container.
 */
object PickerViewModelDef : (Scope, ParametersHolder) -> AlvoNixViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): AlvoNixViewModel = AlvoNixViewModel(scope.get(), Platform.koinInstance.koin.get()) }
