/*
 * Builds a RelativeTimeFormatter from the Android context kept by the Koin container, and the
 * definition parameters are left unused.
 */
package di

import app.media.RelativeTimeFormatter
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleRemoteDataDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return RelativeTimeFormatter(scope.androidContext())
    }
}
