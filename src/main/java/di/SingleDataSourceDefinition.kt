/*
 * Builds an HtmlRenderer from the Android context held by the Koin container, and the definition
 * parameters are not read at all.
 */
package di

import app.media.HtmlRenderer
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleDataSourceDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return HtmlRenderer(scope.androidContext())
    }
}
