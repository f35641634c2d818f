package di

import app.platform.Platform
import app.admin.statistics.AdminViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

/**
 * The user service comes from the platform container.
 */
object CalendarViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): AdminViewModel = AdminViewModel(scope.get(), Platform.koinInstance.koin.get()) }
