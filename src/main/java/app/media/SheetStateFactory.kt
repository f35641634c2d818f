/*
 * Resolves a SheetController from Koin on each invocation, using the component's own scope when it
 * is a KoinScopeComponent and the root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.media

import mediaui.SheetController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.qualifier.Qualifier

private class SheetStateFactory(
    private val koinScope: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> Any?)?
) : () -> SheetController {

    override fun invoke(): SheetController {
        val ambient = if (koinScope is KoinScopeComponent) koinScope.scope else koinScope.getKoin().scopeRegistry.rootScope
        return ambient.get(SheetController::class, null, null)
    }
}
