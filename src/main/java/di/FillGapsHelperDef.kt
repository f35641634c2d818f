package di

import app.model.SearchResults
import app.platform.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The return type is inferred; it hands out the platform-wide factory unchanged.
 */
object FillGapsHelperDef : (Scope, ParametersHolder) -> SearchResults.ResultsFactory { override fun invoke(scope: Scope, definition: ParametersHolder): SearchResults.ResultsFactory = Platform.instance.resultsFactory }
