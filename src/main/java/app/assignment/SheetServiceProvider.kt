/*
 * Supplies the WebViewController from Koin when the lazy property first asks for it. The lookup
 * uses the owner's own scope when the owner is a KoinScopeComponent, and the root scope otherwise.
 */
package app.assignment

import mediaui.WebViewController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SheetServiceProvider(private val owner: KoinComponent, qualifier: Qualifier?, parameters: ParametersDefinition?) :
    Function0<WebViewController> {
    /**
     * Reaching the root scope through scopeRegistry requires the internal-API opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): WebViewController {
        val scope = if (owner is KoinScopeComponent) owner.scope else owner.getKoin().scopeRegistry.rootScope
        return scope.get(WebViewController::class, null, null)
    }
}
