/*
 * Builds a CoroutineHtmlLoader, resolving both constructor arguments from the scope by their
 * declared parameter types.
 */
package di

import app.media.CoroutineHtmlLoader
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object EventHandlerDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): CoroutineHtmlLoader = CoroutineHtmlLoader(scope.get(), scope.get()) }
