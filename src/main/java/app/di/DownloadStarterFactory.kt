/*
 * Builds a FillGapsAnswerChecker from the EventLogger and the SearchResults.ResultsFactory found
 * in scope; the definition's parameters are never read.
 */
package app.di

import app.model.SearchResults
import app.sync.FillGapsAnswerChecker
import app.util2.EventLogger
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the checker of answers; parameters are ignored.
 */
object DownloadStarterFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Both dependencies are looked up by type, with no qualifier.
        return FillGapsAnswerChecker(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<SearchResults.ResultsFactory>(SearchResults.ResultsFactory::class, null, null))
    }
}
