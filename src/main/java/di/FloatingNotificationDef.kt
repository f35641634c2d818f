/*
 * Creates a DefaultFloatingNotificationPresenter with no arguments and returns it as the concrete
 * class, not as any interface it may implement.
 */
package di

import com.ixnolor.android.core.application.util.impl.floating_notification.DefaultFloatingNotificationPresenter
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object FloatingNotificationDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): DefaultFloatingNotificationPresenter = DefaultFloatingNotificationPresenter() }
