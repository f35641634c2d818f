/*
 * Builds an ErrorMessageMapper from the Android context registered with Koin, which has to be
 * present before this definition runs.
 */
package di

import mediaui.ErrorMessageMapper
import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleLocalDataDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return ErrorMessageMapper(scope.androidContext())
    }
}
