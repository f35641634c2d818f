package di

import app.platform.Platform
import app.navigation2.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import profile.ProfileViewModel

/**
 * The Navigator is resolved first and passed second, after the user service.
 */
object SearchViewModelDef : (Scope, ParametersHolder) -> ProfileViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): ProfileViewModel = scope.get<Navigator>().let { ProfileViewModel(Platform.koinInstance.koin.get(), it) } }
