package di

import app.media.ImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both constructor arguments are resolved from the scope, with types inferred from the
 * constructor.
 */
object ContextEventBusDef : (Scope, ParametersHolder) -> ImageLoader { override fun invoke(scope: Scope, definition: ParametersHolder): ImageLoader = ImageLoader(scope.get(), scope.get()) }
