package di

import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import locale.LocaleUtils2
import recipients.RecipientsViewModel

/**
 * Requires dispatcher to be a LocaleUtils2; otherwise construction throws a cast error.
 */
object CourseViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): RecipientsViewModel = RecipientsViewModel(scope.get(), (dispatcher as LocaleUtils2).recipientsUseCase) }
