package di

import app.util2.FileStore
import app.platform.Platform
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class SingleTokenProviderDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // This returns Platform.instance.fileUtil unchanged, so no new object is built per lookup.
        return Platform.instance.fileUtil
    }
}
