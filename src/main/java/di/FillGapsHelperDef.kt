/*
 * Hands out the platform instance's existing SearchResults.ResultsFactory instead of constructing
 * one; nothing is read from the scope.
 */
package di

import app.model.SearchResults
import app.platform.Platform
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object FillGapsHelperDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): SearchResults.ResultsFactory = Platform.instance.resultsFactory }
