/*
 * Resolves the Navigator from the scope first, then builds a ProfileViewModel with a
 * platform-container dependency as first argument and that Navigator second.
 */
package di

import app.platform.Platform
import app.navigation2.Navigator
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import profile.ProfileViewModel

object SearchViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): ProfileViewModel = scope.get<Navigator>().let { ProfileViewModel(Platform.koinInstance.koin.get(), it) } }
