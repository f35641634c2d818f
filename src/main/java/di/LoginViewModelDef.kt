package di

import app.obtario.ObtaRioViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both arguments are resolved from the scope, with types taken from the constructor.
 */
object LoginViewModelDef : (Scope, ParametersHolder) -> ObtaRioViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): ObtaRioViewModel = ObtaRioViewModel(scope.get(), scope.get()) }
