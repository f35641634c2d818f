/*
 * When invoked, fetches a DownloadItem from Koin. A component with its own scope resolves it from
 * that scope, and any other component resolves it from its Koin container. A new lookup runs on
 * every call, so a caller that wants one instance must cache the result, as toSharedLazy does
 * through a lazy.
 */
package app.rx

import download.DownloadItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinLazyInitializer(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?,
) : () -> DownloadItem {
    override fun invoke(): DownloadItem {
        // The scope check must come first, because a KoinScopeComponent is also a KoinComponent
        // and would otherwise fall into the else branch.
        return when (component) {
            is KoinScopeComponent -> component.scope.get(DownloadItem::class, null, null)
            else -> component.getKoin().get(DownloadItem::class, null, null)
        }
    }
}
