package app.di

import app.model.SearchResults
import app.sync.FillGapsAnswerChecker
import app.util2.EventLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the checker of answers; parameters are ignored.
 */
object DownloadStarterFactory : (Scope, ParametersHolder) -> FillGapsAnswerChecker {
    override fun invoke(p0: Scope, p1: ParametersHolder): FillGapsAnswerChecker {
        return FillGapsAnswerChecker(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<SearchResults.ResultsFactory>(SearchResults.ResultsFactory::class, null, null))
    }
}
