package di

import app.media.CoroutineHtmlLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both dependencies are resolved from the scope when the definition is invoked.
 */
object EventHandlerDef : (Scope, ParametersHolder) -> CoroutineHtmlLoader { override fun invoke(scope: Scope, definition: ParametersHolder): CoroutineHtmlLoader = CoroutineHtmlLoader(scope.get(), scope.get()) }
