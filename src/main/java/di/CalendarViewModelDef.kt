package di

import app.platform.Platform
import app.admin.statistics.AdminViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The user service comes from the platform container.
 */
object CalendarViewModelDef : (Scope, ParametersHolder) -> AdminViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): AdminViewModel = AdminViewModel(scope.get(), Platform.koinInstance.koin.get()) }
