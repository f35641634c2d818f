/*
 * Lazily supplies SearchResults.ResultsFactory from Koin; Platform.koinInstance must be set before
 * dependency is first read.
 */
package app.platform

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.model.SearchResults

class ResultsFactoryProvider : KoinComponent {
    val dependency: Lazy<SearchResults.ResultsFactory> = inject()

    override fun getKoin(): Koin = Platform.koinInstance.koin
}
