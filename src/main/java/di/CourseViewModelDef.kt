package di

import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recipients.RecipientsViewModel

/**
 * The recipients use case comes from the platform container.
 */
object CourseViewModelDef : (Scope, ParametersHolder) -> RecipientsViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): RecipientsViewModel = RecipientsViewModel(scope.get(), Platform.koinInstance.koin.get()) }
