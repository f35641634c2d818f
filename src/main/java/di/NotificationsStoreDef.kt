/*
 * Creates a new ScreenNavigator with no constructor arguments; scope and definition parameters are
 * ignored.
 */
package di

import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import navigation.fragments.ScreenNavigator

object NotificationsStoreDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): ScreenNavigator = ScreenNavigator() }
