package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navigation.fragments.ScreenNavigator

/**
 * Takes no arguments; a new navigator is created on each resolution.
 */
object NotificationsStoreDef : (Scope, ParametersHolder) -> ScreenNavigator { override fun invoke(scope: Scope, definition: ParametersHolder): ScreenNavigator = ScreenNavigator() }
