/*
 * Builds a ProgressBarStyler from the Android context registered with the Koin container, so that
 * context has to be set before this definition is resolved.
 */
package di

import app.media.ProgressBarStyler
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleCacheDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return ProgressBarStyler(scope.androidContext())
    }
}
