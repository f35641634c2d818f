package di

import definition.DefinitionParameters
import alvonix.AlvoNixViewModel
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2

/**
 * One argument comes from the scope; the user service is taken from the dispatcher cast.
 */
object PickerViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): AlvoNixViewModel = AlvoNixViewModel(scope.get(), (dispatcher as LocaleUtils2).userService) }
