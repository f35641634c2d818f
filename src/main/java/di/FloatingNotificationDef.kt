package di

import com.ixnolor.android.core.application.util.impl.floating_notification.DefaultFloatingNotificationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes no dependencies, so each invocation yields an independent presenter with no shared state.
 */
object FloatingNotificationDef : (Scope, ParametersHolder) -> DefaultFloatingNotificationPresenter { override fun invoke(scope: Scope, definition: ParametersHolder): DefaultFloatingNotificationPresenter = DefaultFloatingNotificationPresenter() }
