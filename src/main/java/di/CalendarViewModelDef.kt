package di

import app.admin.statistics.AdminViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2

/**
 * Depends on the dispatcher being a LocaleUtils2 for the user service.
 */
object CalendarViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): AdminViewModel = AdminViewModel(scope.get(), (dispatcher as LocaleUtils2).userService) }
