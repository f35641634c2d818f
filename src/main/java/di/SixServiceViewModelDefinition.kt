/*
 * Builds a JavascriptGapBridge from five scope lookups, each resolved by its constructor position
 * type, with the Android Application from Koin passed last. The definition parameters are ignored.
 */
package di

import app.fillgaps.JavascriptGapBridge
import org.koin.android.ext.koin.androidApplication
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SixServiceViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return JavascriptGapBridge(
            scope.get(), scope.get(),
            scope.get(), scope.get(), scope.get(), scope.androidApplication()
        )
    }
}
