/*
 * Builds a WebViewController from three scope lookups, each resolved by the type of its
 * constructor position, and it ignores the parameters.
 */
package di

import app.webview.WebViewController
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleSyncDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return WebViewController(scope.get(), scope.get(), scope.get())
    }
}
