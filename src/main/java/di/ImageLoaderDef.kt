package di

import app.navigation.UnitErrorMessages
import org.koin.core.parameter.ParametersHolder
import koin.android.androidContext
import org.koin.core.scope.Scope

/**
 * Only the Android context is needed; it is taken from the scope's Android context.
 */
object ImageLoaderDef : (Scope, ParametersHolder) -> UnitErrorMessages { override fun invoke(scope: Scope, definition: ParametersHolder): UnitErrorMessages = UnitErrorMessages(scope.androidContext()) }
