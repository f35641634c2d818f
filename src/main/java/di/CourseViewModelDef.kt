package di

import app.platform.Platform
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import recipients.RecipientsViewModel

/**
 * The recipients use case comes from the platform container.
 */
object CourseViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): RecipientsViewModel = RecipientsViewModel(scope.get(), Platform.koinInstance.koin.get()) }
